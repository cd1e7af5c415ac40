/*
 * Shows a wallet screen with a cash balance, an optional guild name, a withdrawal button and a
 * two-page ViewPager whose tab buttons share a sliding highlight. The content view is inflated and
 * bound once, cached in a field, and reused on later onCreateView calls. The pager is set up
 * lazily in onLazyInitView. Page changes, whether from a swipe or from a tab button calling
 * setCurrentItem, reach selectPos, which recolours the tabs and animates the highlight. A
 * withdrawal dialog is built on first use, and its callback re-reads the balance and refreshes the
 * first page.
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
import ccc.ooo.cn.yiyapp.adapter.WalletGirlFragmentAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.ui.dialog.CashWithdrawalDialog;

import com.blankj.utilcode.util.StringUtils;

public class WalletGirlFragment extends BaseBackFragment {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.bt_withdrawal)
    TextView btWithdrawal;
    @BindView(R.id.view_tab_bg)
    View viewTabBg;
    @BindView(R.id.bt_details_income)
    TextView btDetailsIncome;
    @BindView(R.id.bt_details_cash)
    TextView btDetailsCash;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    @BindView(R.id.tv_guild_name)
    TextView tvGuildName;

    /**
     * Cached root view; it is non-null after the first onCreateView, so later calls skip inflating
     * and binding.
     */
    private View view;
    /**
     * Tab buttons indexed by pager position: 0 is the cash tab and 1 the income tab, matching the
     * setCurrentItem values in onViewClicked.
     */
    private TextView[] tags;
    /**
     * Pager position that was last highlighted; it starts at 0, the page the pager shows first.
     */
    private int lastSelect = 0;

    private WalletGirlFragmentAdapter walletGirlFragmentAdapter;

    public static WalletGirlFragment newInstance() {

        return new WalletGirlFragment();
    }

    private CashWithdrawalDialog cashWithdrawalDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wallet_girl, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            initTitleBarNav(view, getString(R.string.wodeqianbao), getString(R.string.tixianshezhi),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            start(CashSettingFragment.newInstance());
                        }
                    });
            initData();
            // The guild name text is replaced only when the member's guild name is non-empty;
            // otherwise the layout's own text stays.
            if (!StringUtils.isEmpty(AppContext.getMemberBean().getGuild_info().getGuild_name())) {
                tvGuildName.setText(AppContext.getMemberBean().getGuild_info().getGuild_name());
            }
        }
        // A cached view may still be attached to a container from an earlier call, and a view that
        // has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    private void initData() {
        // The balance comes from the member bean held by AppContext; it is read again in the
        // withdrawal dialog callback.
        tvBalance.setText(AppContext.getMemberBean().getCash());

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Built here, after binding has filled the fields; before onCreateView they are null.
        tags = new TextView[]{btDetailsCash, btDetailsIncome};

        walletGirlFragmentAdapter = new WalletGirlFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(walletGirlFragmentAdapter);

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

    }

    private void selectPos(int pos) {
        // Selecting the same position does nothing, so the highlight is not re-animated to where
        // it already sits.
        if (lastSelect != pos) {
            switchTag(lastSelect, pos);
            lastSelect = pos;
        }

    }

    private void switchTag(int oldIndex, int newIndex) {
        tags[oldIndex].setTextColor(getResources().getColor(R.color.textTheme));
        tags[newIndex].setTextColor(getResources().getColor(R.color.colorWhite));

        // Position 1 maps to the c100 dimension and position 0 to 0f. Moving from cash to income
        // therefore animates translationX from 0 to c100, and the reverse goes from c100 back to
        // 0.
        float formX = oldIndex == 1 ? getResources().getDimension(R.dimen.c100) : (oldIndex == 2 ? getResources().getDimension(R.dimen.c200) : 0f);
        float toX = newIndex == 1 ? getResources().getDimension(R.dimen.c100) : (newIndex == 2 ? getResources().getDimension(R.dimen.c200) : 0f);

        //当前位置到目的位置
        ObjectAnimator object = ObjectAnimator.ofFloat(viewTabBg, "translationX", formX, toX);
        object.setDuration(250);
        object.start();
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
        // Unbinding in onDestroy rather than onDestroyView keeps the fields bound while
        // onCreateView may still reuse the cached view.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.bt_withdrawal, R.id.bt_details_income, R.id.bt_details_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_withdrawal:
                // The dialog is created once and reused on later clicks.
                if (cashWithdrawalDialog == null) {
                    cashWithdrawalDialog = new CashWithdrawalDialog(getContext(), new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            // The callback can arrive after the fragment is detached, and
                            // returning then avoids touching the views and the pager.
                            if (!isAdded()) {
                                return;
                            }
                            initData();
                            // Switching to page 0 brings the cash list into view before the
                            // adapter's position-0 page is asked to refresh.
                            viewPager.setCurrentItem(0);
                            walletGirlFragmentAdapter.getPosition(0).onRefresh();
                        }
                    });
                }
                cashWithdrawalDialog.show();
                break;
            case R.id.bt_details_income:
                // setCurrentItem fires onPageSelected, so the tab colours and highlight update
                // through selectPos rather than here.
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt_details_cash:
                viewPager.setCurrentItem(0);
                break;
        }
    }
}
