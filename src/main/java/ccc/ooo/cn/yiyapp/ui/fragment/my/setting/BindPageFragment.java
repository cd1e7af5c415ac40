/*
 * Shows the user's contact details: phone, WeChat and QQ, read from the cached member in
 * AppContext. The labels are refreshed each time the screen becomes visible. Each row opens a
 * child screen, either BindTelFragment or BindWXQQFragment, whose title says what is being edited.
 * The next button requires at least one contact, then asks the server for the certification
 * status. Status "0" or "2" replaces this screen with CertificationFragment; any other status
 * sends an applyGoddess request and pops back on success. As in the about screen, the root view is
 * inflated once and reused.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.fragment.my.CertificationFragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 绑定账号
 */
public class BindPageFragment extends BaseBackFragment {
    /**
     * Root view cached across onCreateView calls, so inflation, binding and title setup happen
     * once per fragment instance.
     */
    private View view;

    @BindView(R.id.tv_tel_number)
    TextView tvTelNumber;
    @BindView(R.id.bt_tel_number)
    RelativeLayout btTelNumber;
    @BindView(R.id.tv_wechat_number)
    TextView tvWechatNumber;
    @BindView(R.id.bt_wechat_number)
    RelativeLayout btWechatNumber;
    @BindView(R.id.tv_qq_number)
    TextView tvQqNumber;
    @BindView(R.id.bt_qq_number)
    RelativeLayout btQqNumber;
    @BindView(R.id.bt_next)
    Button btNext;
    Unbinder unbinder;

    public static BindPageFragment newInstance() {
        return new BindPageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bind_page, container, false);
            // ButterKnife searches for ids under the view that attachToSwipeBack returns for the
            // inflated layout.
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            initTitleBarNav(view, getString(R.string.lianxifangshi));

        }
        // A reused view may still sit in its old container; it must be detached before being
        // returned, because Android will not add a view that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Labels are refreshed on every visibility change, not once at lazy init, so values edited
        // in a child screen show after returning. An empty phone leaves the label's layout text as
        // is, while an empty WeChat or QQ shows the weitianxie placeholder.
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())) {
            tvTelNumber.setText(AppContext.getMemberBean().getBase_info().getTel());
        }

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

    @OnClick({R.id.bt_tel_number, R.id.bt_wechat_number, R.id.bt_qq_number, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_tel_number:
                // Both branches open the same BindTelFragment; only the title differs: ghbdsjh
                // when a phone is already stored, bdsjh when none is. The title is set after start
                // is called.
                if (!StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel())) {
                    BindTelFragment bindTelFragment = BindTelFragment.newInstance();
                    start(bindTelFragment);
                    bindTelFragment.setTitle(getString(R.string.ghbdsjh));
                } else {
                    BindTelFragment bindTelFragment = BindTelFragment.newInstance();
                    start(bindTelFragment);
                    bindTelFragment.setTitle(getString(R.string.bdsjh));
                }
                break;

            case R.id.bt_wechat_number:
                // WeChat and QQ share BindWXQQFragment; only the title resource tells them apart
                // (txwxh here, txqqh below).
                BindWXQQFragment bindWXQQFragment = BindWXQQFragment.newInstance();
                start(bindWXQQFragment);
                bindWXQQFragment.setTitle(getString(R.string.txwxh));
                break;

            case R.id.bt_qq_number:
                BindWXQQFragment bindQQFragment = BindWXQQFragment.newInstance();
                start(bindQQFragment);
                bindQQFragment.setTitle(getString(R.string.txqqh));
                break;

            case R.id.bt_next:
                // All three contacts empty shows the qtxyglxfs toast and sends no request; any
                // single non-empty contact is enough to continue.
                if (StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getTel()) && StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getWechat())
                        && StringUtils.isEmpty(AppContext.getMemberBean().getBase_info().getQq())) {
                    ToastUtils.showShort(R.string.qtxyglxfs);
                    return;
                }
                RemoteService.getInstance().getMemberCertStatus(new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {

                        // The response can arrive after the fragment has been removed; returning
                        // early avoids navigating from a fragment that is no longer added.
                        if (!isAdded()) {
                            return;
                        }
                        Status statu = (Status) result.getDatas();
                        // Status "0" or "2" replaces this screen with certification through
                        // startWithPop, so back does not return here. Any other status value goes
                        // to applyGoddess.
                        if (statu.getStatus().equals("0") || statu.getStatus().equals("2")) {
                            CertificationFragment certificationFragment = CertificationFragment.newInstance();
                            BindPageFragment.this.startWithPop(certificationFragment);
                        } else {
                            RemoteService.getInstance().applyGoddess(new HttpDataCallback() {
                                @Override
                                public void onResult(Result result) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // On a successful application this screen is popped, returning
                                    // to the previous one; the isAdded check above guards the
                                    // late-callback case as before.
                                    BindPageFragment.this.pop();
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }
                    }

                    // Status-request failures are ignored: no navigation happens and no message is
                    // shown.
                    @Override
                    public void onError(String error) {

                    }
                });
                break;
        }
    }


}
