/*
 * Lets the user link three payout targets (weixin, zhifubao and bank card) and shows which ones
 * are already linked. onCreateView inflates and binds the layout once, then reuses the same view
 * afterwards. onLazyInitView reads the member config from AppContext and marks each target that
 * already has a value with the gray drawable and the yibangding text. Clicking a row or its state
 * button goes through onViewClicked to one bind method, which opens a CashBindPopup of the
 * matching type and marks that button when the popup reports a result. Targets only ever switch to
 * the linked look here; nothing switches them back.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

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
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.ui.popup.CashBindPopup;

import com.blankj.utilcode.util.StringUtils;

//提现设置
public class CashSettingFragment extends BaseBackFragment {

    @BindView(R.id.bt_weixin_state)
    Button btWeixinState;
    @BindView(R.id.bt_weixin)
    RelativeLayout btWeixin;
    @BindView(R.id.bt_zhifubao_state)
    Button btZhifubaoState;
    @BindView(R.id.bt_zhifubao)
    RelativeLayout btZhifubao;
    @BindView(R.id.bt_bankcard_state)
    Button btBankcardState;
    @BindView(R.id.bt_bankcard)
    RelativeLayout btBankcard;
    @BindView(R.id.tv_toast)
    TextView tvToast;

    /**
     * Set once when the view is first bound and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * The inflated root is kept across view recreation, so the layout and its bindings are built
     * only on the first onCreateView.
     */
    private View view;


    /**
     * Takes no arguments, so the screen depends only on state read from AppContext.
     */
    public static CashSettingFragment newInstance() {
        return new CashSettingFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding happens only inside this branch, so on later calls the ButterKnife fields keep
        // pointing at the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cash_setting, container, false);
            //设置标题栏
            initTitleBarNav(view, getString(R.string.tixianshezhi));
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
        }
        // The cached view may still be attached to the container from an earlier pass. It must be
        // detached before it is returned, because a view can have only one parent.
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


        //微信
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getMember_config().getDraw_wechat())) {
            // Reached only when the stored wechat value is neither null nor empty; otherwise the
            // button keeps its look from the layout. The member bean and its config must be
            // non-null by the time this runs, and the same holds for the two checks below.
            btWeixinState.setBackgroundResource(R.drawable.solid_gray_r15);
            btWeixinState.setText(getString(R.string.yibangding));
        }
        //支付宝
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getMember_config().getDraw_alipay_sn())) {
            btZhifubaoState.setBackgroundResource(R.drawable.solid_gray_r15);
            btZhifubaoState.setText(getString(R.string.yibangding));
        }
        //银行卡
        if (!StringUtils.isEmpty(AppContext.getMemberBean().getMember_config().getDraw_bank_sn())) {
            btBankcardState.setBackgroundResource(R.drawable.solid_gray_r15);
            btBankcardState.setText(getString(R.string.yibangding));
        }
        // The whole chain from getConfig down to getType_18 must be non-null when the view first
        // becomes visible.
        tvToast.setText(AppContext.getConfig().getPrompt_list().getType_18().getContent());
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
        // Unbinding waits until onDestroy rather than onDestroyView because the view and its
        // bindings are kept for the fragment's whole life. The binding's unbind throws if it is
        // called a second time.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.bt_weixin_state, R.id.bt_weixin, R.id.bt_zhifubao,
            R.id.bt_zhifubao_state, R.id.bt_bankcard, R.id.bt_bankcard_state})
    public void onViewClicked(View view) {
        // Each row and its state button lead to the same bind method, so the user can tap either
        // one. Any id outside the six listed does nothing.
        switch (view.getId()) {
            case R.id.bt_bankcard:
                bindYHK();
                break;
            case R.id.bt_bankcard_state:
                bindYHK();
                break;
            case R.id.bt_weixin:
                bindWX();
                break;
            case R.id.bt_weixin_state:
                bindWX();
                break;
            case R.id.bt_zhifubao:
                bindZFB();
                break;
            case R.id.bt_zhifubao_state:
                bindZFB();
                break;
        }
    }

    //绑定银行卡
    private void bindYHK() {
        // The popup is not stored; its only way back into the fragment is the listener, and the
        // listener ignores its string argument.
        new CashBindPopup(this.getContext(), CashBindPopup.Type.BIND_BANK
                , new PopupListener() {
                    @Override
                    public void onResult(String s) {
                        // The result can arrive after the fragment has been detached, and
                        // getString needs an attached fragment, so the update is skipped in that
                        // case.
                        if (!isAdded()) {
                            return;
                        }
                        btBankcardState.setBackgroundResource(R.drawable.solid_gray_r15);
                        btBankcardState.setText(getString(R.string.yibangding));
                    }
                });
    }

    private void bindZFB() {
        // Same flow as bindYHK, using the zhifubao popup type and the zhifubao state button.
        new CashBindPopup(this.getContext(), CashBindPopup.Type.BIND_ZFB
                , new PopupListener() {
                    @Override
                    public void onResult(String s) {
                        if (!isAdded()) {
                            return;
                        }
                        btZhifubaoState.setBackgroundResource(R.drawable.solid_gray_r15);
                        btZhifubaoState.setText(getString(R.string.yibangding));
                    }
                });

    }

    private void bindWX() {
        // Same flow as bindYHK, using the weixin popup type and the weixin state button.
        new CashBindPopup(this.getContext(), CashBindPopup.Type.BIND_WX
                , new PopupListener() {
                    @Override
                    public void onResult(String s) {
                        if (!isAdded()) {
                            return;
                        }
                        btWeixinState.setBackgroundResource(R.drawable.solid_gray_r15);
                        btWeixinState.setText(getString(R.string.yibangding));
                    }
                });

    }
}
