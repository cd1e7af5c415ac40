/*
 * Exercises the boy and girl wallets and the withdrawal account settings through the UI, seeding
 * server state first with gifts sent over the remote service. Record lists are RecyclerViews with
 * id swipe_target inside the pages of each wallet's ViewPager. The two list helpers reach them
 * directly or through the pager's adapter. recharge, submit, bound and type all act on the latest
 * dialog or popup, so each must follow the tap that opened it.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MoneyTestCase;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.SwipeToLoadLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W2, W3 and W5: both wallets from the My tab, recharging, withdrawing and binding accounts. */
public class WalletJobsTest extends MoneyTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fails with a NullPointerException if the page has no view yet; the pager version waits for
     * that first.
     */
    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.swipe_target);
    }

    private static RecyclerView list(ViewPager pager, int position) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // A pager page has no view until the pager has attached it, so the lookup waits instead of
        // failing on null.
        waitUntil(() -> page.getView() != null);
        return list(page);
    }

    /** Opens the recharge dialog, keeps the first package and goes on to the pay chooser: its AdaPay Alipay row. */
    private static View recharge(View wallet) {
        tap(wallet, R.id.bt_recharge);
        Dialog recharge = ShadowDialog.getLatestDialog();
        RecyclerView coins = recharge.findViewById(R.id.recy);
        // The dialog loads its four packages asynchronously; confirming only after they arrive
        // keeps the default selection in place.
        waitUntil(() -> coins.getAdapter().getItemCount() == 4);
        recharge.findViewById(R.id.bt_recharge).performClick();
        // The returned row is not tapped here, because callers either click it for a failed
        // payment or hand it to payPaid.
        return popup().findViewById(R.id.bt_zhifubao1);
    }

    @Test
    public void boyWalletRecordsAndRecharge() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        giveGift("13900000008", "10001", "4");
        WalletBoyFragment w = openWallet("13900000008", WalletBoyFragment.class);
        View v = w.getView();
        // 8686 is the balance after the gift above; the failed attempt leaves it unchanged, and a
        // paid recharge of the first package raises it by 60 to 8746.
        assertEquals("8686", text(v, R.id.tv_syscoin));
        RecyclerView spent = list(w.viewPager, 0);
        waitUntil(() -> spent.getAdapter().getItemCount() == 1);
        tap(v, R.id.bt_details_cash);
        // The cash details button selects page 2 of the wallet pager.
        assertEquals(2, w.viewPager.getCurrentItem());

        recharge(v).performClick();
        waitUntil(() -> "支付失败".equals(toast()));
        assertEquals("8686", text(v, R.id.tv_syscoin));
        payPaid("10008", recharge(v));
        waitUntil(() -> "8746".equals(text(v, R.id.tv_syscoin)));

        tap(v, R.id.bt_look_records);
        RechargeRecordFragment records = shown(RechargeRecordFragment.class);
        waitUntil(() -> list(records).getAdapter().getItemCount() == 1);
    }

    @Test
    public void girlWalletWithdrawAfterBinding() {
        giveGift("13900000008", "10002", "5");
        WalletGirlFragment w = openWallet("13800000002", WalletGirlFragment.class);
        View v = w.getView();
        // The girl's balance starts at 520, and withdrawing 50 leaves 520 - 50 = 470, shown with
        // one decimal place as 470.0.
        assertEquals("520", text(v, R.id.tv_balance));
        assertEquals("星光公会", text(v, R.id.tv_guild_name));
        tap(v, R.id.bt_details_income);
        RecyclerView income = list(w.viewPager, 1);
        waitUntil(() -> income.getAdapter().getItemCount() == 1);

        tap(v, R.id.bt_withdrawal);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText("50");
        d.findViewById(R.id.bt_apply_cash).performClick();
        // With no WeChat account bound, choosing it leads to CashSettingFragment, where one is
        // bound before going back to the wallet.
        popup().findViewById(R.id.bt_weixin).performClick();
        CashSettingFragment settings = shown(CashSettingFragment.class);
        tap(settings.getView(), R.id.bt_weixin);
        ((EditText) popup().findViewById(R.id.et_account)).setText("sisi_wx");
        bound(settings.getView(), R.id.bt_weixin_state);
        main.onBackPressed();
        shown(WalletGirlFragment.class);

        tap(v, R.id.bt_withdrawal);
        // d is expected to be the dialog shown again, with 50 still in its field, as the drop to
        // 470.0 confirms.
        d.findViewById(R.id.bt_apply_cash).performClick();
        popup().findViewById(R.id.bt_weixin).performClick();
        waitUntil(() -> "470.0".equals(text(v, R.id.tv_balance)));
        // A finished withdrawal leaves the pager on page 0, whose list then holds the one
        // withdrawal record.
        assertEquals(0, w.viewPager.getCurrentItem());
        RecyclerView cash = list(w.viewPager, 0);
        waitUntil(() -> cash.getAdapter().getItemCount() == 1);
    }

    /**
     * Used for the failing checks, after which the later type calls still find their fields in the
     * latest popup.
     */
    private static void submit(String toast) {
        popup().findViewById(R.id.bt_submit).performClick();
        waitUntil(() -> toast.equals(toast()));
    }

    /** Submits the bind popup; the account's state button then reads 已绑定. */
    private static void bound(View settings, int state) {
        popup().findViewById(R.id.bt_submit).performClick();
        waitUntil(() -> "已绑定".equals(text(settings, state)));
    }

    private static void type(int id, String value) {
        ((EditText) popup().findViewById(id)).setText(value);
    }

    @Test
    public void cashSettingsBindChecks() {
        openMyTab("13800000003");
        tap(main.findViewById(android.R.id.content), R.id.bangding_bt);
        CashSettingFragment settings = shown(CashSettingFragment.class);
        View v = settings.getView();
        assertEquals("提现将在1-3个工作日内到账，请确认提现账户信息正确", text(v, R.id.tv_toast));
        // Each submit with a field left empty names the first empty one, in the order bank,
        // account, name, so filling them one at a time walks through all three messages.
        tap(v, R.id.bt_bankcard_state);
        submit("请输入开户银行");
        type(R.id.et_bank, "招商银行");
        submit("请输入收款账号");
        type(R.id.et_account, "6225880000000000");
        submit("请输入收款姓名");
        type(R.id.et_name, "安琪");
        bound(v, R.id.bt_bankcard_state);
        // Binding also updates the logged-in member bean's config, checked here by the bank
        // number.
        assertEquals("6225880000000000", AppContext.getMemberBean().getMember_config().getDraw_bank_sn());

        tap(v, R.id.bt_zhifubao);
        // The alipay popup hides the bank row, so only account and name are checked.
        assertEquals(View.GONE, popup().findViewById(R.id.rl_bank).getVisibility());
        type(R.id.et_account, "anqi@alipay");
        submit("请输入收款姓名");
        type(R.id.et_name, "安琪");
        bound(v, R.id.bt_zhifubao_state);
        assertEquals("安琪", AppContext.getMemberBean().getMember_config().getDraw_alipay_name());
    }

    @Test
    public void recordPaging() {
        login("13900000009");
        // 21 one-item gifts give one more spent record than the first load shows: 20 rows first,
        // then 21 after loading more.
        for (int i = 0; i < 21; i++) {
            call(cb -> RemoteService.getInstance().giveGift("10006", "1", "", cb));
        }
        WalletBoyFragment w = openWallet("13900000009", WalletBoyFragment.class);
        RecyclerView spent = list(w.viewPager, 0);
        waitUntil(() -> spent.getAdapter().getItemCount() == 20);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) spent.getParent();
        swipe.setLoadingMore(true);
        waitUntil(() -> spent.getAdapter().getItemCount() == 21);
        // A second load finds nothing new and answers with the 沒有更多了 toast; refreshing then goes
        // back to the first 20 rows.
        swipe.setLoadingMore(true);
        waitUntil(() -> "沒有更多了".equals(toast()));
        swipe.setRefreshing(true);
        waitUntil(() -> spent.getAdapter().getItemCount() == 20);
    }
}
