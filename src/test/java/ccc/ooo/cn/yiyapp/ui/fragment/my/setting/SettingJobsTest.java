/*
 * Drives the settings screen reached from the My tab purely through taps, then checks the results
 * on screen, in the app properties, in the intents Robolectric recorded and in the member bean.
 * Each test logs a member in by phone through the shared base case and opens the screen with
 * openSettings. It then moves between child fragments, passing each expected class to shown and
 * polling asynchronous server replies with waitUntil. The fill helper serves both the settings
 * screen and the contact page, because both hold the same WeChat and QQ rows and return to their
 * caller after saving.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.LoginActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.server.BackendServer;
import ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.CertificationFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.MoneyTestCase;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** W6: the system settings screen from the My tab and each of its rows. */
public class SettingJobsTest extends MoneyTestCase {

    /**
     * The phone picks the member that openMyTab logs in; the settings button is looked up under
     * the activity's content view, not a fragment view.
     */
    private SystemSetupFragment openSettings(String phone) {
        openMyTab(phone);
        tap(main.findViewById(android.R.id.content), R.id.xitong_bt);
        return shown(SystemSetupFragment.class);
    }

    /**
     * The id must name a TextView under root: a missing view fails with a NullPointerException and
     * another view type with a ClassCastException, not with an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Replaces any existing content rather than appending, so the same box can be typed into
     * again.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Opens the WeChat or QQ page from that row, saves the value and is back; returns the page's title. */
    private String fill(View page, int row, String value, Class<? extends Fragment> back) {
        tap(page, row);
        // Both rows open the same BindWXQQFragment, and only its title tells the two pages apart,
        // which is why the title is returned for the caller to check.
        View edit = shown(BindWXQQFragment.class).getView();
        String title = text(edit, R.id.title_tv);
        type(edit, R.id.et_input, value);
        tap(edit, R.id.bt_save);
        // Waiting for the caller's own screen lets the caller read the saved value from the page
        // view it already holds.
        shown(back);
        return title;
    }

    @Test
    public void contactRows() {
        // A fresh member has no contact details: the WeChat label reads 未填写 and the unbind button
        // bt_jiebang stays hidden until a phone is bound.
        View v = openSettings("13900000007").getView();
        assertEquals("未填写", text(v, R.id.tv_wechat_number));
        assertEquals(View.GONE, v.findViewById(R.id.bt_jiebang).getVisibility());

        tap(v, R.id.bt_tel_number);
        View tel = shown(BindTelFragment.class).getView();
        assertEquals("绑定手机号", text(tel, R.id.tv_title_type));
        type(tel, R.id.edit_phone_et, "13700000077");
        tap(tel, R.id.edit_phone_next_bt);
        // The code row only appears after the send request answers, so the backend's last SMS code
        // is read only after this wait.
        waitUntil(() -> tel.findViewById(R.id.yzm_rl).getVisibility() == View.VISIBLE);
        String code = BackendServer.getLastSmsCode();
        // The code is split one character per box: "1234" puts "1" in yzm_et1 through "4" in
        // yzm_et4; a code shorter than four characters makes substring throw.
        int[] boxes = {R.id.yzm_et1, R.id.yzm_et2, R.id.yzm_et3, R.id.yzm_et4};
        for (int i = 0; i < 4; i++) {
            type(tel, boxes[i], code.substring(i, i + 1));
        }
        tap(tel, R.id.login_register_bt);
        shown(SystemSetupFragment.class);
        // v still belongs to the settings fragment shown again, so the bound number is read from
        // it directly.
        assertEquals("13700000077", text(v, R.id.tv_tel_number));
        assertEquals(View.VISIBLE, v.findViewById(R.id.bt_jiebang).getVisibility());
        tap(v, R.id.bt_jiebang);
        // Unbinding answers asynchronously, and the phone label then reads 未绑定, not the 未填写 used
        // for an empty WeChat field.
        waitUntil(() -> "未绑定".equals(text(v, R.id.tv_tel_number)));
        assertEquals(View.GONE, v.findViewById(R.id.bt_jiebang).getVisibility());

        assertEquals("填写微信号", fill(v, R.id.bt_wechat_number, "ajie_wx", SystemSetupFragment.class));
        assertEquals("ajie_wx", text(v, R.id.tv_wechat_number));
        assertEquals("填写QQ号", fill(v, R.id.bt_qq_number, "10007", SystemSetupFragment.class));
        assertEquals("10007", text(v, R.id.tv_qq_number));
    }

    @Test
    public void switchesCacheAboutAndLogOut() throws IOException {
        View v = openSettings("13900000008").getView();
        tap(v, R.id.bt_shock_on_off);
        // Each tap toggles the noVibrator property: the first writes "1", the second leaves it
        // reading as the empty string.
        assertEquals("1", AppContext.getInstance().getProperties("noVibrator"));
        tap(v, R.id.bt_shock_on_off);
        assertEquals("", AppContext.getInstance().getProperties("noVibrator"));

        // A 4096-byte file in the cache directory gives the cache a nonzero size, so the 0KB
        // reading and the missing file after clearing both depend on the clear having run.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        tap(v, R.id.bt_clear_cache);
        waitUntil(() -> "清除成功".equals(toast()));
        assertFalse(junk.exists());
        assertEquals("0KB", text(v, R.id.tv_cache_size));

        tap(v, R.id.bt_about_we);
        View about = shown(AboutMeFragment.class).getView();
        // The version label carries a prefix ending in " v"; the greedy regex strips everything up
        // to the last " v", so only the version number is compared.
        assertEquals("1.0.0", text(about, R.id.tv_version).replaceAll(".* v", ""));
        tap(about, R.id.yonghuxieyi_tv);
        // getNextStartedActivity consumes the intent, so the later peek for the login screen sees
        // only activities started after this one.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(System.getProperty("yiyapp.main_url") + "/agreement.html", web.getStringExtra("url"));
        tap(about, R.id.bt_check);
        waitUntil(() -> "已是最新版本".equals(toast()));
        // With the server's version changed, the second check shows the update popup with its
        // release notes, and with the second argument false the cancel button is expected to be
        // visible.
        server.setVersion("101", false);
        tap(about, R.id.bt_check);
        waitUntil(() -> "1. 修复已知问题\n2. 优化通话体验".equals(popupText(R.id.tv_content)));
        assertEquals(View.VISIBLE, popup().findViewById(R.id.bt_cancel).getVisibility());
        popup().findViewById(R.id.bt_cancel).performClick();
        // Restores the earlier server version before going back to the settings screen.
        server.setVersion("100", false);
        main.onBackPressed();

        tap(shown(SystemSetupFragment.class).getView(), R.id.bt_out_login);
        // Logout starts LoginActivity asynchronously: peek waits without consuming the intent,
        // then get takes it for the class check, and the member bean is expected to be null.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppContext.getMemberBean());
    }

    @Test
    public void blacklistDetailAndRemove() {
        login("13900000009");
        // Blacklists member 10001 through the remote service before the screen opens, so the list
        // has exactly one row on first display.
        call(cb -> RemoteService.getInstance().dealMemberBlacklist("10001", 1, cb));
        tap(openSettings("13900000009").getView(), R.id.bt_blacklist);
        BlackListFragment black = shown(BlackListFragment.class);
        RecyclerView rows = black.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("小雨", text(rows.getChildAt(0), R.id.tv_name));
        rows.getChildAt(0).performClick();
        shown(UserDetailFragment.class);
        main.onBackPressed();
        shown(BlackListFragment.class);
        // The test waits for one row again after coming back and looks the child up afresh rather
        // than holding the earlier view.
        waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.bt_remove).performClick();
        // Removal is confirmed when the adapter reports no items.
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** A girl who has just registered (no phone, WeChat or QQ given) asks to become a goddess: error 10 leads to the contact page. */
    private BindPageFragment contactPage(String phone, boolean certified) {
        // registerInfo fills the profile without any contact field, so the become-goddess request
        // fails with the contact prompt; certified also marks a passed cert review on the backend,
        // which changes where the contact page's next button leads.
        String id = login(phone).getMember_id();
        call(cb -> RemoteService.getInstance().registerInfo("", "新来的", "22", "165", "广东 深圳", "2", cb));
        if (certified) {
            server.review(id, "cert", true);
        }
        openMyTab(phone);
        tap(main.findViewById(android.R.id.content), R.id.chengweinvshen_bt);
        tap(shown(BecomeGodFragment.class).getView(), R.id.bt_become_god);
        // The error arrives as a popup with tv_toast text, and confirming it with bt_sure is what
        // opens the contact page.
        waitUntil(() -> "请填写一个联系方式".equals(popupText(R.id.tv_toast)));
        popup().findViewById(R.id.bt_sure).performClick();
        return shown(BindPageFragment.class);
    }

    @Test
    public void contactPageToCertification() {
        View v = contactPage("13700000004", false).getView();
        assertEquals("未填写", text(v, R.id.tv_wechat_number));
        // With no contact filled in, next stays on the page and shows the same prompt as a toast.
        tap(v, R.id.bt_next);
        waitUntil(() -> "请填写一个联系方式".equals(toast()));
        fill(v, R.id.bt_wechat_number, "lulu_wx", BindPageFragment.class);
        assertEquals("lulu_wx", text(v, R.id.tv_wechat_number));
        tap(v, R.id.bt_next);
        shown(CertificationFragment.class);
        // No fragment tagged with the contact page's class name remains, so next replaced the page
        // rather than stacking on top of it.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BindPageFragment.class.getName()));
    }

    @Test
    public void contactPageOfCertifiedGirlApplies() {
        // A certified applicant skips certification: after a QQ number is given, next returns to
        // BecomeGodFragment and the contact page is gone.
        View v = contactPage("13700000006", true).getView();
        fill(v, R.id.bt_qq_number, "100006", BindPageFragment.class);
        tap(v, R.id.bt_next);
        shown(BecomeGodFragment.class);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BindPageFragment.class.getName()));
    }
}
