/*
 * Settings screen for the logged-in member. Each time it becomes visible, it shows the phone,
 * WeChat and QQ values from the cached member in AppContext. It shows the cache size once its
 * enter animation ends. One click handler opens the child screens and toggles the vibration
 * setting, which is stored as the noVibrator property. The same handler unbinds the phone, clears
 * the cache on a worker thread that reports back through handler, and logs out through the IM SDK
 * and then the server, after which it clears login data and exits the app.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.LoginActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.File;

public class SystemSetupFragment extends BaseBackFragment {

    /**
     * what codes sent from the cache-clearing thread to handler.
     */
    private static final int CLEAN_SUC = 1;
    private static final int CLEAN_FAIL = 2;
    @BindView(R.id.tv_tel_number)
    TextView tvTelNumber;
    @BindView(R.id.tv_wechat_number)
    TextView tvWechatNumber;
    @BindView(R.id.tv_qq_number)
    TextView tvQqNumber;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Shows the vibration state: one image while the noVibrator property is empty or absent, the
     * other once it holds a value.
     */
    @BindView(R.id.text_chat_on_off)
    ImageView textChatOnOff;
    @BindView(R.id.bt_tel_number)
    RelativeLayout btTelNumber;
    @BindView(R.id.img_jiantou)
    ImageView imgJiantou;
    @BindView(R.id.bt_jiebang)
    Button btJiebang;
    @BindView(R.id.bt_wechat_number)
    RelativeLayout btWechatNumber;
    @BindView(R.id.bt_qq_number)
    RelativeLayout btQqNumber;
    @BindView(R.id.bt_clear_cache)
    RelativeLayout btClearCache;
    @BindView(R.id.bt_about_we)
    RelativeLayout btAboutWe;
    @BindView(R.id.bt_shock_on_off)
    RelativeLayout btShockOnOff;
    @BindView(R.id.bt_blacklist)
    RelativeLayout btBlacklist;
    @BindView(R.id.bt_out_login)
    Button btOutLogin;
    Unbinder unbinder;
    private View view;

    public static SystemSetupFragment newInstance() {
        return new SystemSetupFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_system_setup, container, false);
            // Binding happens only when the view is first inflated, together with the initial
            // vibration icon. After that the toggle updates the icon directly.
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));

            initTitleBarNav(view, getString(R.string.xitongshezhi));

            if (StringUtils.isEmpty(AppContext.getInstance().getProperties("noVibrator"))) {
                textChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
            } else {
                textChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
            }
        }
        // The cached view may still belong to an earlier container, so it is detached before being
        // returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Measured after the enter animation, on the calling thread.
        caculateCacheSize();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The values are read again on every visibility change, so edits saved by the bind screens
        // show up on return. With no phone number, the text is left as it is, the unbind button is
        // hidden and the arrow is shown.
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())) {
            tvTelNumber.setText(AppContext.getMemberBean().getBase_info().getTel());
            btJiebang.setVisibility(View.VISIBLE);
            imgJiantou.setVisibility(View.GONE);
        } else {
            btJiebang.setVisibility(View.GONE);
            imgJiantou.setVisibility(View.VISIBLE);
        }

        // An empty WeChat or QQ value shows the placeholder string instead.
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getWechat())) {
            tvWechatNumber.setText(AppContext.getMemberBean().getBase_info().getWechat());
        } else {
            tvWechatNumber.setText(R.string.weitianxie);
        }

        if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getQq())) {
            tvQqNumber.setText(AppContext.getMemberBean().getBase_info().getQq());
        } else {
            tvQqNumber.setText(R.string.weitianxie);
        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One handler serves all nine clickable ids, and the view's id picks the action.
     */
    @OnClick({R.id.bt_tel_number, R.id.bt_jiebang, R.id.bt_wechat_number, R.id.bt_qq_number, R.id.bt_clear_cache, R.id.bt_about_we, R.id.bt_shock_on_off, R.id.bt_blacklist, R.id.bt_out_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_about_we:
                //关于我们
                start(AboutMeFragment.newInstance());
                break;
            case R.id.bt_blacklist:
                //黑名单
                start(BlackListFragment.newInstance());
                break;
            case R.id.bt_clear_cache:
                //清理缓存
                clearAppCache();
                break;
            case R.id.bt_jiebang:
                //解绑手机号
                RemoteService.getInstance().editMemberContactInfo(4, "", "", new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {

                        AppContext.getMemberBean().getBase_info().setTel("");
                        
                        if (!isAdded()){
                            return;
                        } 
                        
                        btJiebang.setVisibility(View.GONE);
                        imgJiantou.setVisibility(View.VISIBLE);
                        tvTelNumber.setText("未绑定");


                    }

                    @Override
                    public void onError(String error) {

                    }
                });

                break;
            case R.id.bt_out_login:
                //退出登录
                if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    RemoteService.getInstance().loginOut(new HttpDataCallback() {
                        @Override
                        public void onError(String error) {
                            AppContext.getInstance().cleanLoginInfo();
                            LoginActivity.startLoginActivity(_mActivity);
                            AppContext.getInstance().AppExit();
                        }

                        @Override
                        public void onResult(Result result) {
                            AppContext.getInstance().cleanLoginInfo();
                            LoginActivity.startLoginActivity(_mActivity);
                            AppContext.getInstance().AppExit();
                        }
                    });

                } else {
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            // An IM logout failure is only logged and does not stop the server
                            // logout.
                            Logger.e("logout failed. code: " + code + " errmsg: " + desc);

                            RemoteService.getInstance().loginOut(new HttpDataCallback() {
                                @Override
                                public void onError(String error) {
                                    AppContext.getInstance().cleanLoginInfo();
                                    LoginActivity.startLoginActivity(_mActivity);
                                    AppContext.getInstance().AppExit();
                                }

                                @Override
                                public void onResult(Result result) {
                                    AppContext.getInstance().cleanLoginInfo();
                                    LoginActivity.startLoginActivity(_mActivity);
                                    AppContext.getInstance().AppExit();
                                }
                            });

                        }

                        @Override
                        public void onSuccess() {

                            RemoteService.getInstance().loginOut(new HttpDataCallback() {
                                @Override
                                public void onError(String error) {
                                    AppContext.getInstance().cleanLoginInfo();
                                    LoginActivity.startLoginActivity(_mActivity);
                                    AppContext.getInstance().AppExit();
                                }

                                @Override
                                public void onResult(Result result) {
                                    AppContext.getInstance().cleanLoginInfo();
                                    LoginActivity.startLoginActivity(_mActivity);
                                    AppContext.getInstance().AppExit();
                                }
                            });

                        }
                    });

                }

                break;
            case R.id.bt_qq_number:
                //绑QQ号
                BindWXQQFragment qq = BindWXQQFragment.newInstance();
                start(qq);
                // The title is set after start. BindWXQQFragment reads it later in onLazyInitView,
                // and any title other than the WeChat one makes it edit QQ.
                qq.setTitle(getString(R.string.txqqh));
                break;
            case R.id.bt_shock_on_off:
                //震动开关
                if (StringUtils.isEmpty(AppContext.getInstance().getProperties("noVibrator"))) {
                    AppContext.getInstance().setProperties("noVibrator", "1");
                    textChatOnOff.setBackgroundResource(R.mipmap.my_kg_gray);
                } else {

                    AppContext.getInstance().removeProperty("noVibrator");
                    textChatOnOff.setBackgroundResource(R.mipmap.my_kg_hong);
                }

                break;
            case R.id.bt_tel_number:
                //绑手机号码
                if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())) {

                    BindTelFragment tel = BindTelFragment.newInstance();
                    start(tel);
                    tel.setTitle(getString(R.string.ghbdsjh));
                } else {
                    BindTelFragment tel = BindTelFragment.newInstance();
                    start(tel);
                    tel.setTitle(getString(R.string.bdsjh));
                }
                break;
            case R.id.bt_wechat_number:
                //绑微信号
                BindWXQQFragment bindWXQQFragment = BindWXQQFragment.newInstance();
                start(bindWXQQFragment);
                bindWXQQFragment.setTitle(getString(R.string.txwxh));
                break;
        }
    }


    /**
     * Only the internal cache directory is measured. A size of 0 shows "0KB", and a positive size
     * is formatted by MyUtils.formatFileSize.
     */
    private void caculateCacheSize() {
        long cacheSize = MyUtils.getDirSize(getActivity().getCacheDir());
        String value = "0KB";
        if (cacheSize > 0) {
            value = MyUtils.formatFileSize(cacheSize);
        }
        tvCacheSize.setText(value);

    }

    /**
     * Returns true when the device's SDK_INT is at least the given level. For example, a device on
     * level 21 asked about level 19 gives true.
     */
    public static boolean isMethodsCompat(int VersionCode) {

        int currentVersion = android.os.Build.VERSION.SDK_INT;

        return currentVersion >= VersionCode;

    }


    /**
     * 清除app缓存
     */
    public void myclearaAppCache() {
        // Deletes the internal cache directory, and the external one only when external storage
        // reports mounted.
        deleteDir(getContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            deleteDir(getContext().getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that cannot be deleted. After the
     * children it deletes dir itself and returns that result. For example, for cache/a/b.txt it
     * deletes b.txt, then a, then cache. A plain file is simply deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Created with no looper argument, so it handles messages on the thread that built the
     * fragment. That lets the worker thread hand its result back for view updates. It skips
     * everything once the fragment is detached or unbound.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded() || tvCacheSize == null) {
                return;
            }
            hideProgress();
            switch (msg.what) {
                case CLEAN_SUC:
                    //清理缓存
                    ToastUtils.showShort("清除成功");
                    // Measures the cache again so the shown size reflects what was deleted.
                    caculateCacheSize();
                    break;
                case CLEAN_FAIL:
                    //清理失败
                    ToastUtils.showShort("清除失败");
                    break;

            }
        }
    };

    public void clearAppCache() {
        // Shows progress, then runs the deletion on a new thread so file work stays off the
        // calling thread. The result comes back as a message, and handler hides the progress.
        showProgress();
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // The boolean results of deleteDir are not used, so CLEAN_SUC is sent unless
                    // an exception escapes.
                    myclearaAppCache();
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }
        }.start();


    }

}
