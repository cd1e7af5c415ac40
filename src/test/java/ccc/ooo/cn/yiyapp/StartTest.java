/*
 * Drives the app's start screens under Robolectric with scripted clicks, and moves the main
 * looper's clock so the splash, countdowns and asynchronous replies can finish. The static helpers
 * chain into one login path. openLogin opens LoginActivity and passes the first-start guide and
 * consent popup when they show. sendCode asks for an SMS code, enterCode types it into four boxes,
 * and started returns the activity the login launched. Tests read the outcome from AppContext's
 * member bean, toasts, view visibility and the intents for MainActivity or WebViewActivity. Codes
 * come from BackendServer.getLastSmsCode, so sendCode must run before enterCode uses that code.
 */
package ccc.ooo.cn.yiyapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ccc.ooo.cn.yiyapp.server.BackendServer;
import ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: LoginActivity (splash, guide, consent, phone, guest and WeChat login, profile), then MainActivity. */
public class StartTest extends AppTestCase {

    /** Starts LoginActivity and waits out the splash; at the first start skips the guide and agrees to the terms. */
    static LoginActivity openLogin() {
        // setup() runs create, start and resume. idle(3) then runs whatever the activity posted
        // for the next 3 seconds, which the splash step needs before the banner or the login
        // panels show.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(3);
        // The banner shows only while consent is not yet stored. A start with stored consent skips
        // this block, so one helper serves both cases.
        if (login.findViewById(R.id.rl_banner).getVisibility() == View.VISIBLE) {
            click(login, R.id.bt_jump);
            // The consent popup is taken as the application's latest popup window, read right
            // after the skip click opened it.
            PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            agreement.getContentView().findViewById(R.id.yes_action).performClick();
            // idle(0) runs only the tasks already due and does not move the clock.
            idle(0);
        }
        return login;
    }

    /**
     * Advances the paused main looper by the given seconds and runs every task due by then. Zero
     * runs only the tasks due now.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Phone panel: number, send code; returns once the code panel shows. */
    static void sendCode(LoginActivity login, String phone) {
        click(login, R.id.phone_login_bt);
        ((EditText) login.findViewById(R.id.edit_phone_et)).setText(phone);
        // The code is sent asynchronously, so this waits for the code panel instead of asserting
        // at once.
        click(login, R.id.edit_phone_next_bt);
        waitUntil(() -> login.findViewById(R.id.yzm_rl).getVisibility() == View.VISIBLE);
    }

    /**
     * Puts one character into each of the four boxes, then presses login. The code needs at least
     * four characters, or substring throws.
     */
    static void enterCode(LoginActivity login, String code) {
        int[] boxes = {R.id.yzm_et1, R.id.yzm_et2, R.id.yzm_et3, R.id.yzm_et4};
        for (int i = 0; i < 4; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        click(login, R.id.login_register_bt);
    }

    /**
     * Waits until the activity records a started intent, then takes it off the queue, so the next
     * call sees the next launch.
     */
    static Intent started(LoginActivity login) {
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** C1, C2: splash, guide, skip, consent, phone login with the SMS code, MainActivity with four tabs. */
    @Test
    public void phoneLoginReachesMainWithFourTabs() {
        LoginActivity login = openLogin();
        sendCode(login, "13800000001");
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.phone_show_tv)).getText().toString());
        // Uses the code the backend last issued, which is the one sent to this number just above.
        enterCode(login, BackendServer.getLastSmsCode());
        Intent next = started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The backend's member for this number has id 10001, and the login stores it in
        // AppContext.
        assertEquals("10001", AppContext.getMemberBean().getMember_id());

        // Building MainActivity from the login's own intent keeps its extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(2);
        BottomBar bar = main.findViewById(R.id.bottomBar);
        assertNotNull(bar);
        assertEquals(4, bar.getChildCount());
        // Clicks each of the four tabs in turn, with idle(0) after each so the tab switch runs
        // before the next click.
        for (int i = 0; i < 4; i++) {
            bar.getItem(i).performClick();
            idle(0);
        }
    }

    /** C2 checks: empty phone, bad number, a banned member, a wrong code, the resend countdown. */
    @Test
    public void phoneLoginChecks() {
        LoginActivity login = openLogin();
        click(login, R.id.phone_login_bt);
        click(login, R.id.edit_phone_next_bt);
        // The empty-number check shows its toast synchronously, so no wait is needed here.
        assertEquals("请输入手机号", toast());
        ((EditText) login.findViewById(R.id.edit_phone_et)).setText("12345");
        click(login, R.id.edit_phone_next_bt);
        waitUntil(() -> "验证码发送失败".equals(toast()));

        // This number gets a valid code, yet its login still fails with the generic failure toast.
        sendCode(login, "13800000005");
        enterCode(login, BackendServer.getLastSmsCode());
        waitUntil(() -> "登录失败，请重试".equals(toast()));
        // The back button of the code panel returns to the number panel.
        click(login, R.id.yzm_back_bt);
        assertEquals(View.VISIBLE, login.findViewById(R.id.edit_phone_rl).getVisibility());

        sendCode(login, "13800000002");
        String code = BackendServer.getLastSmsCode();
        TextView countdown = login.findViewById(R.id.count_time_tv);
        // Right after a send the resend control is disabled while its countdown runs.
        assertFalse(countdown.isEnabled());
        // Clears the earlier failure toast so it cannot satisfy the next wait by itself.
        ShadowToast.reset();
        // Chooses a code that surely differs from the issued one: "1111" if the issued code is
        // "0000", otherwise "0000".
        enterCode(login, code.equals("0000") ? "1111" : "0000");
        waitUntil(() -> "登录失败，请重试".equals(toast()));
        // A wrong code leaves no member logged in.
        assertNull(AppContext.getMemberBean());
        // Advancing 61 seconds is enough for the countdown to end and re-enable resending.
        idle(61);
        assertTrue(countdown.isEnabled());
        countdown.performClick();
        // Resending starts a new countdown, so the control turning disabled again shows that a new
        // code went out.
        waitUntil(() -> !countdown.isEnabled());
        enterCode(login, BackendServer.getLastSmsCode());
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    /** C3: a new number completes the profile (closing the panel submits nothing): checks, pickers, photo, then MainActivity "from_register". */
    @Test
    public void firstLoginCompletesProfile() throws Exception {
        LoginActivity login = openLogin();
        sendCode(login, "13700000001");
        enterCode(login, BackendServer.getLastSmsCode());
        waitUntil(() -> login.findViewById(R.id.wszl_rl).getVisibility() == View.VISIBLE);
        // Closes the profile panel before submitting; the asserts below show that no member is
        // stored and nothing is launched.
        click(login, R.id.wszl_close_rl);
        idle(1);
        assertEquals(View.GONE, login.findViewById(R.id.wszl_rl).getVisibility());
        assertNull(AppContext.getMemberBean());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same number is still new after the close, so a second login brings the profile panel
        // back.
        sendCode(login, "13700000001");
        enterCode(login, BackendServer.getLastSmsCode());
        waitUntil(() -> login.findViewById(R.id.wszl_rl).getVisibility() == View.VISIBLE);
        EditText name = login.findViewById(R.id.nike_name_et);
        // Clears any prefilled name so the empty-nickname check fires.
        name.setText("");
        click(login, R.id.done_bt);
        assertEquals("请输入昵称", toast());
        click(login, R.id.bt_rand_name);
        // The random-name button fills the field asynchronously.
        waitUntil(() -> name.getText().length() > 0);
        click(login, R.id.done_bt);
        assertEquals("请选择性别", toast());
        // Each picker opens a popup, and pressing its confirm button accepts the value it shows.
        for (int id : new int[]{R.id.age_rl, R.id.height_rl, R.id.address_rl}) {
            click(login, id);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure_bt).performClick();
            idle(0);
        }
        assertTrue(((TextView) login.findViewById(R.id.age_tv)).getText().length() > 0);
        assertTrue(((TextView) login.findViewById(R.id.address_tv)).getText().length() > 0);
        // Selecting the girl option is what makes the stored sex "2" below.
        click(login, R.id.girl_rl);
        click(login, R.id.head_img);
        // The dialog's first option starts an activity for a result, which is taken off the queue
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.one_text).performClick();
        // Writes a real 8x8 PNG into the cache, so the returned Uri points to an image that can be
        // decoded.
        File photo = new File(login.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the photo as the result of the activity the dialog started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(login, R.id.done_bt);
        Intent next = started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("from_register", next.getStringExtra("jump_type"));
        assertEquals("2", AppContext.getMemberBean().getSex());
        assertEquals(name.getText().toString(), AppContext.getMemberBean().getNickname());
        // The avatar has been uploaded, so its URL lies under the backend's /files/ path.
        assertTrue(AppContext.getMemberBean().getAvatar().startsWith(AppConfig.getMainURL() + "/files/"));
    }

    /** C4: guest login by device id registers a guest, who completes the profile; the same device logs in again. */
    @Test
    public void guestLogin() {
        LoginActivity login = openLogin();
        click(login, R.id.uuid_login_bt);
        waitUntil(() -> login.findViewById(R.id.wszl_rl).getVisibility() == View.VISIBLE);
        // A guest login creates the member before the profile is filled in, with a guest register
        // type.
        assertEquals("游客注册", AppContext.getMemberBean().getRegister_type());
        // Keeps the guest id so the second login can be compared with it.
        String id = AppContext.getMemberBean().getMember_id();
        click(login, R.id.bt_rand_name);
        waitUntil(() -> ((TextView) login.findViewById(R.id.nike_name_et)).getText().length() > 0);
        click(login, R.id.boy_rl);
        click(login, R.id.done_bt);
        // Takes the MainActivity intent off the queue.
        started(login);

        // Consent is stored by now, so openLogin skips the guide this time.
        LoginActivity again = openLogin();
        click(again, R.id.uuid_login_bt);
        // The same device logs straight in without the profile panel and gets the same member id.
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        assertEquals(id, AppContext.getMemberBean().getMember_id());
    }

    /** C5: each WeChat button goes through the WeChat SDK, which finds no WeChat app here. */
    @Test
    public void wechatLoginReportsMissingApp() {
        LoginActivity login = openLogin();
        for (int id : new int[]{R.id.wechat_bt, R.id.wechat_bt1, R.id.wechat_bt2}) {
            // Resets toasts on each pass, so each button's own toast is checked.
            ShadowToast.reset();
            click(login, id);
            assertEquals("您还未安装微信客户端", toast());
        }
        // No button launches anything when WeChat is missing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** C6: the agreement and privacy links open WebViewActivity on the backend's pages. */
    @Test
    public void agreementAndPrivacyPages() {
        LoginActivity login = openLogin();
        click(login, R.id.bt_agreement);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.getMainURL() + "/agreement.html", web.getStringExtra("url"));
        // Building WebViewActivity with this intent checks that it starts from it.
        Robolectric.buildActivity(WebViewActivity.class, web).setup();
        click(login, R.id.bt_legal);
        assertEquals(AppConfig.getMainURL() + "/legal.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    /** C1 branches: declining the terms closes the app; at the next start the stored member goes straight in. */
    @Test
    public void declineAndStoredLogin() {
        // Built by hand instead of with openLogin, because openLogin would accept the terms.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(3);
        click(login, R.id.bt_jump);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.no_action).performClick();
        // Declining the terms finishes LoginActivity.
        assertTrue(login.isFinishing());

        // Stores a logged-in member, and the next line stores consent, so the restarted app has
        // both.
        login("13900000007");
        AppContext.getInstance().setProperties("agreement", "1");
        AppContext.getInstance().onCreate(); // process restart: the stored member is read back
        LoginActivity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(3);
        // With consent stored, the guide banner stays hidden.
        assertEquals(View.GONE, restart.findViewById(R.id.rl_banner).getVisibility());
        assertEquals(MainActivity.class.getName(), started(restart).getComponent().getClassName());
        assertEquals("10007", AppContext.getMemberBean().getMember_id());
    }
}
