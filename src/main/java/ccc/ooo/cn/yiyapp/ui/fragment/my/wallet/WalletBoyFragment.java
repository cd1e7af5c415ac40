/*
 * Wallet screen showing the balance and cash figures, three record tabs in a ViewPager, and
 * recharge and withdrawal actions. initData copies both figures from AppContext's member bean.
 * onLazyInitView sets up the pager and the tab highlight, then fetches fresh member info, which
 * replaces the stored bean, redraws the figures and reloads the first page if the balance changed.
 * paySuccess repeats that fetch after a recharge; it runs from the recharge dialog's callback or
 * from onSupportVisible when AppContext.WX_PAY_APP_ID is non-empty. Tab buttons, pager swipes and
 * the withdrawal callback all move the pager, and onPageSelected keeps the highlighted label and
 * the sliding background in step.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.WalletBoyFragmentAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.dialog.CashWithdrawalDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;

import com.blankj.utilcode.util.StringUtils;

/**
 * @描述 钱包
 */
public class WalletBoyFragment extends BaseBackFragment {

    private View view;

    @BindView(R.id.tv_syscoin)
    TextView tvSyscoin;
    @BindView(R.id.bt_recharge)
    TextView btRecharge;
    @BindView(R.id.bt_withdrawal)
    TextView btWithdrawal;
    @BindView(R.id.bt_look_records)
    TextView btLookRecords;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.bt_details_pay)
    TextView btDetailsPay;
    @BindView(R.id.bt_details_income)
    TextView btDetailsIncome;
    @BindView(R.id.bt_details_cash)
    TextView btDetailsCash;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.view_tab_bg)
    View viewTabBg;
    Unbinder unbinder;

    private WalletBoyFragmentAdapter walletBoyFragmentAdapter;
    private RechargeDialog rechargeDialog;
    private CashWithdrawalDialog cashWithdrawalDialog;

    /**
     * Index of the highlighted tab; starts at 0, matching the pager's first page.
     */
    private int lastSelect = 0;
    /**
     * Tab labels in pager order (pay, income, cash), so a page index selects its label; filled in
     * onLazyInitView, which must run before switchTag.
     */
    private TextView[] tags;

    public static WalletBoyFragment newInstance() {
        return new WalletBoyFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wallet_boy, container, false);
            // Views are bound once, on first creation, and the unbinder is released in onDestroy.
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));

            // The extra title-bar action opens CashSettingFragment.
            initTitleBarNav(view, getString(R.string.wodeqianbao), getString(R.string.tixianshezhi), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start(CashSettingFragment.newInstance());
                }
            });

            initData();
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return attachToSwipeBack(view);
    }

    private void initData() {
        // Both figures are read from the bean stored in AppContext; they show server values only
        // after a member-info fetch has replaced that bean.
        tvSyscoin.setText(AppContext.getMemberBean().getBalance());
        tvBalance.setText(AppContext.getMemberBean().getCash());
    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        this.tags = new TextView[]{btDetailsPay, btDetailsIncome, btDetailsCash};

        // The adapter is kept in a field because later code asks it for page fragments by position
        // in order to reload them.
        viewPager.setAdapter(walletBoyFragmentAdapter = new WalletBoyFragmentAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (!isAdded()) {
                    return;
                }
                // The balance is captured before the stored bean is replaced, so a change can be
                // detected afterwards.
                String oldBalance = AppContext.getMemberBean().getBalance();
                MemberBean memberBean = ((MyInfo) result.getDatas()).getMember_info();
                // The fetched bean takes member id, token and sig from the currently stored bean
                // before replacing it, so these three values carry over.
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());

                AppContext.setMemberBean(memberBean);
                if (!isAdded()) {
                    return;
                }
                initData();
                // Only a balance change reloads page 0; e.g. "10" again leaves the list as it is,
                // while "10" to "30" reloads it.
                if (!oldBalance.equals(memberBean.getBalance())) {
                    walletBoyFragmentAdapter.getPosition(0).onRefresh();
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void selectPos(int index) {
        // Selecting the current page again does nothing, so switchTag never animates from a tab to
        // itself.
        if (lastSelect == index) return;

        switchTag(lastSelect, index);
        lastSelect = index;
    }

    private void switchTag(int last, int current) {
        tags[last].setTextColor(getResources().getColor(R.color.textTheme));
        tags[current].setTextColor(getResources().getColor(R.color.colorWhite));

        // The start offset comes from the previous tab and the end offset from the new one: 0,
        // c100 or c200 for tabs 0, 1 and 2. For example, moving from tab 2 to tab 0 slides the
        // background from c200 to 0 over 250 ms.
        float currentX = 0, lastX = 0;
        if (last == 1) {
            currentX = getResources().getDimension(R.dimen.c100);
        } else if (last == 2) {
            currentX = getResources().getDimension(R.dimen.c200);
        }

        if (current == 1) {
            lastX += getResources().getDimension(R.dimen.c100);
        } else if (current == 2) {
            lastX += getResources().getDimension(R.dimen.c200);
        }

        ObjectAnimator.ofFloat(viewTabBg, "translationX", currentX, lastX).setDuration(250).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 充值成功
     */
    private void paySuccess() {

        // Same refresh flow as in onLazyInitView, with an extra "1" argument passed to the
        // request.
        RemoteService.getInstance().getMemberRealtimeInfo(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (!isAdded()) {
                    return;
                }
                String oldBalance = AppContext.getMemberBean().getBalance();
                MemberBean memberBean = ((MyInfo) result.getDatas()).getMember_info();
                memberBean.setMember_id(AppContext.getMemberBean().getMember_id());
                memberBean.setToken(AppContext.getMemberBean().getToken());
                memberBean.setSig(AppContext.getMemberBean().getSig());

                AppContext.setMemberBean(memberBean);
                if (!isAdded()) {
                    return;
                }
                initData();
                if (!oldBalance.equals(memberBean.getBalance())) {
                    walletBoyFragmentAdapter.getPosition(0).onRefresh();
                }

            }

            @Override
            public void onError(String message) {
            }
        },"1");
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // A non-empty WX_PAY_APP_ID triggers a balance check; it is cleared first, so each set
        // value causes only one refresh.
        if (!StringUtils.isEmpty(AppContext.WX_PAY_APP_ID)) {
            AppContext.WX_PAY_APP_ID = "";
            paySuccess();

        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.bt_details_pay, R.id.bt_details_income, R.id.bt_details_cash, R.id.bt_recharge, R.id.bt_withdrawal, R.id.bt_look_records})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_details_pay: // 支出
                // Tab buttons only move the pager; the label colour and background follow through
                // onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.bt_details_income: // 收益
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt_details_cash: // 提现
                viewPager.setCurrentItem(2);

                break;
            case R.id.bt_look_records: // 查看充值记录
                start(RechargeRecordFragment.newInstance());
                break;
            case R.id.bt_withdrawal: // 现金提现
                // The dialog is built once and reused; its callback redraws the figures from the
                // stored bean, switches to the cash tab and reloads that page.
                if (cashWithdrawalDialog == null) {
                    cashWithdrawalDialog = new CashWithdrawalDialog(getContext(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            if (!isAdded()) {
                                return;
                            }
                            initData();
                            viewPager.setCurrentItem(2);
                            walletBoyFragmentAdapter.getPosition(2).onRefresh();
                        }


                    });
                }
                cashWithdrawalDialog.show();
                break;
            case R.id.bt_recharge: // 立即充值
                // A new dialog is built on each tap; its first callback opens the share screen and
                // its second runs paySuccess to fetch the balances again.
                rechargeDialog = new RechargeDialog(getContext(), RechargeDialog.Type.NORMAL, "", new DialogCallBack() {
                    @Override
                    public void onCallBack() {

                        start(ShareAppFragment.newInstance());
                    }

                }, new DialogCallBack() {
                    @Override
                    public void onCallBack() {

                        paySuccess();

                    }
                });
                break;
        }
    }
   
}
