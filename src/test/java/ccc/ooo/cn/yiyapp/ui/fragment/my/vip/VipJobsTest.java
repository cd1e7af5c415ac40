/*
 * Drives the VIP centre from the My tab: a normal page listing four packages and a super page
 * listing one, both held by VipCenterFragment and reached with page. Tapping a package opens a pay
 * chooser popup, and payRow finds its rows. Each payment attempt is then checked on the logged-in
 * member bean, either its is_vip value or its VIP end time.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MoneyTestCase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W1: the VIP centre from the My tab, its two pages and buying a package. */
public class VipJobsTest extends MoneyTestCase {

    /**
     * Returns from the latest PopupWindow Robolectric recorded for the application, so it must be
     * called right after the tap that opened the chooser.
     */
    private static View payRow(int id) {
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pay.getContentView().findViewById(id);
    }

    @Test
    public void buySuperVipUnpaidThenPaid() {
        // Adds a package with this name to the shadow package manager before the screen opens,
        // ahead of using the bt_zhifubao1 row below.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        openMyTab("13900000009");
        tap(main.findViewById(android.R.id.content), R.id.shengjivip_bt);
        VipCenterFragment vip = shown(VipCenterFragment.class);
        UpgradeVIPFragment normal = page(vip, UpgradeVIPFragment.class);
        waitUntil(() -> normal.llVipList.getChildCount() == 4);
        assertEquals("VIP一个月", ((TextView) normal.llVipList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the fourth normal row moves the centre to the super page, whose single package
        // is then read from that page's own list.
        normal.llVipList.getChildAt(3).performClick();
        SuperVIPFragment sup = page(vip, SuperVIPFragment.class);
        waitUntil(() -> sup.llVipList.getChildCount() == 1);
        assertEquals(AppContext.moneySymbol + "298", ((TextView) sup.llVipList.getChildAt(0).findViewById(R.id.tv_price_old)).getText().toString());

        // The first attempt ends in the 支付失败 toast and is_vip stays 0; the second goes through
        // payPaid for member 10009, after which is_vip becomes 2 and the validity label shows.
        sup.llVipList.getChildAt(0).performClick();
        payRow(R.id.bt_zhifubao1).performClick();
        waitUntil(() -> "支付失败".equals(toast()));
        assertEquals(0, AppContext.getMemberBean().getIs_vip());

        sup.llVipList.getChildAt(0).performClick();
        payPaid("10009", payRow(R.id.bt_zhifubao1));
        waitUntil(() -> AppContext.getMemberBean().getIs_vip() == 2);
        assertEquals(View.VISIBLE, vip.getView().findViewById(R.id.tv_vip_validity).getVisibility());
    }

    @Test
    public void otherChannelsAndRefreshOnReturn() {
        openMyTab("13900000007");
        // The end time is kept as a number of seconds: the 90-day package checked below adds 90 *
        // 86400 = 7,776,000 to it.
        long end = Long.parseLong(AppContext.getMemberBean().getVip_endtime());
        tap(main.findViewById(android.R.id.content), R.id.shengjivip_bt);
        VipCenterFragment vip = shown(VipCenterFragment.class);
        UpgradeVIPFragment normal = page(vip, UpgradeVIPFragment.class);
        waitUntil(() -> normal.llVipList.getChildCount() == 4);
        // The same second package row is reused, and it is tapped again before each attempt so a
        // fresh chooser is showing for payRow.
        View row = normal.llVipList.getChildAt(1);
        row.performClick();
        payRow(R.id.bt_weixin1).performClick();
        waitUntil(() -> "请安装微信".equals(toast()));
        row.performClick();
        payRow(R.id.bt_bankcard1).performClick();
        waitUntil(() -> "请安装云闪付".equals(toast()));
        row.performClick();
        payRow(R.id.bt_zhifubao).performClick();
        waitUntil(() -> "支付失败".equals(toast()));

        // WeChat Pay: no result comes back; the paid order shows once the app is back in front
        row.performClick();
        payRow(R.id.bt_weixin).performClick();
        // The test waits for AppContext.WX_PAY_APP_ID to take the value set when this row is used,
        // before reading the orders.
        waitUntil(() -> "YOUR_WECHAT_APP_ID".equals(AppContext.WX_PAY_APP_ID));
        List<String> orders = server.orderNumbers("10007");
        // Three orders exist for member 10007 by now, and the last of them, orders.get(2), is
        // marked paid on the server.
        assertEquals(3, orders.size());
        server.markPaid(orders.get(2));
        // Pausing and resuming the activity stands for the app coming back to the front; only then
        // is the longer end time expected, and WX_PAY_APP_ID is expected to be emptied.
        controller.pause().resume();
        waitUntil(() -> Long.parseLong(AppContext.getMemberBean().getVip_endtime()) == end + 90 * 86400);
        assertEquals("", AppContext.WX_PAY_APP_ID);
    }
}
