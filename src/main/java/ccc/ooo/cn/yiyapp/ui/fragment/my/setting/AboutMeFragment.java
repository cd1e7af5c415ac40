/*
 * Shows the about screen: the app name with its version, a contact value from the cached config,
 * links that open the user agreement and legal pages in a web view, and a button that checks for a
 * newer version. The root view is inflated and bound once, kept in a field, and reused on later
 * onCreateView calls. A version check fetches system info from the server, replaces and persists
 * the global config, and then compares server and local version numbers. It either shows an
 * UpdatePopup, forced or optional, or a toast saying the app is current.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.SysConfig;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.AppInnerDownLoder;
import ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity;
import ccc.ooo.cn.yiyapp.ui.popup.UpdatePopup;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

/**
 * 关于我们
 */
public class AboutMeFragment extends BaseBackFragment {
    /**
     * Root view cached for the fragment's lifetime, so later onCreateView calls reuse it instead
     * of inflating and binding again.
     */
    private View view;

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.bt_check)
    TextView btCheck;
    Unbinder unbinder;


    public static AboutMeFragment newInstance() {
        return new AboutMeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, sets the title bar and binds fields and links; later calls
        // skip straight to detaching and returning the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_about_me, container, false);
            initTitleBarNav(view, getString(R.string.guanyuwomen));

            unbinder = ButterKnife.bind(this, view);

            TextView tvUserProtrol = view.findViewById(R.id.yonghuxieyi_tv);
            tvUserProtrol.setMovementMethod(LinkMovementMethod.getInstance());
            // Page URL is the configured main URL with "/agreement.html" appended; the privacy
            // link below uses "/legal.html" the same way.
            tvUserProtrol.setOnClickListener(v -> WebViewActivity.navToWeb(getContext(), AppConfig.getMainURL() + "/agreement.html"));

            TextView yinsixieyi = view.findViewById(R.id.yinsixieyi_tv);
            yinsixieyi.setOnClickListener(v -> WebViewActivity.navToWeb(getContext(), AppConfig.getMainURL() + "/legal.html"));
        }

        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The fragment shows the view returned by attachToSwipeBack, not the raw inflated layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Label is the app name, " v", then the package versionName; for example versionName
        // "1.2.3" gives "<app name> v1.2.3".
        tvVersion.setText(getString(R.string.app_name) + " v" + AppContext.getInstance().getPackageInfo().versionName);
        // The weixin label is filled from the config's customer_qq value, read from the cached
        // AppContext config at lazy-init time.
        tvWeixin.setText(AppContext.getConfig().getCustomer_qq());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings made in onCreateView; after this the bound TextView
        // fields are null.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.bt_check)
    public void onViewClicked() {
        RemoteService.getInstance().getAppSystemInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // The server result replaces the global config and is stored as JSON under the
                // "Config" key, so later reads of AppContext.getConfig() and the saved copy both
                // reflect this response.
                AppContext.config = (SysConfig) result.getDatas();
                AppContext.getInstance().setProperties("Config", new Gson().toJson(AppContext.config));

                // Server version is compared as a plain integer, while the local versionName is
                // turned into one by dropping its dots; for example "1.2.3" becomes 123, so a
                // server value "124" counts as newer and "123" does not.
                int serverVersion = Integer.valueOf(AppContext.getConfig().getVersion());
                int localVersion = Integer.valueOf(AppContext.getInstance().getPackageInfo().versionName.replace(".", ""));

                if (serverVersion > localVersion) {
                    // The update is forced when the switch equals "1", or when a non-empty minimum
                    // version is above the local number; for example local 123 with minimum "125"
                    // forces it even if the switch is off.
                    boolean forceUpdate = AppContext.getConfig().getVersion_force_update_switch().equals("1");
                    String minVersionStr = AppContext.getConfig().getVersion_force_update_min_version();
                    if (!StringUtils.isEmpty(minVersionStr) && localVersion < Integer.valueOf(minVersionStr)) {
                        forceUpdate = true;
                    }
                    new UpdatePopup(AboutMeFragment.this.getContext(), forceUpdate ? UpdatePopup.Type.Mandatory : UpdatePopup.Type.Optional, AppContext.getConfig().getVersion_desc(), new PopupListener() {
                        @Override
                        public void onResult(String result) {
                            // Accepting the popup downloads the APK from the config URL, using
                            // MainActivity's instance as context and naming the file "tabo" plus
                            // the current time in milliseconds.
                            AppInnerDownLoder.downLoadApk(MainActivity.getInstance(), AppContext.getConfig().getversion_download_url(), "tabo" + TimeUtils.getNowMills());
                        }
                    });

                } else {
                    // Shown when the server number is equal or lower; the message says the app is
                    // already the latest version.
                    ToastUtils.showShort("已是最新版本");
                }
            }

            // Failures show nothing and leave the current config untouched.
            @Override
            public void onError(String error) {

            }
        });
    }
}
