/*
 * Drives MainActivity against the in-process backend from AppTestCase, one test per job: tabs,
 * update check, gift popup, message bar, incoming and outgoing calls, routes, location, timers,
 * permissions and log out. Every test enters through main(), which logs a seeded phone in, builds
 * the activity and waits until the IM login matches the member. peerSends fakes another member's
 * IM message by switching the IM login. The RxJava computation scheduler is swapped for the test
 * clock, and MyUtils' throttle stamps are zeroed before each simulated step. Any server config a
 * test changes is reset in a finally block, because the server is static and shared by every test
 * in the class.
 */
package ccc.ooo.cn.yiyapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.support.v4.app.Fragment;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.ilive.RoomActivity;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.home.BoyTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.GirlTabFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.setting.SystemSetupFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;
import ccc.ooo.cn.yiyapp.ui.view.BottomBarTab;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static ccc.ooo.cn.yiyapp.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's jobs: tabs, update check, gift popup, message bar, calls, routes, location, timers, permissions, log out. */
public class MainJobsTest extends AppTestCase {
    /** The app's minute and second timers (RxJava intervals) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Observers registered on the MessageEvent singleton by earlier tests' activities are dropped
     * first, so an IM event here reaches only the activity this test builds.
     */
    @Before
    public void ownTimers() {
        MessageEvent.getInstance().deleteObservers();
        // Each computation-scheduler lookup now yields the test clock, so interval timers fire
        // only when the test advances or triggers it. io work runs on the calling thread
        // (trampoline), so its result is there as soon as the call returns.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        clearThrottle();
    }

    @After
    public void resetTimers() {
        // reset restores RxJava's default scheduler handlers; without it, a later test class would
        // keep using this test's clock and trampoline.
        RxJavaPlugins.reset();
    }

    /** MyUtils' request throttles count wall-clock time; the fake minutes here are not. */
    private static void clearThrottle() {
        try {
            // The private static field is reached by reflection; if it is renamed, the
            // ReflectiveOperationException becomes an AssertionError and the test fails.
            Field f = MyUtils.class.getDeclaredField("lastTimes");
            f.setAccessible(true);
            // get(null) works because the field is static; every slot is set to zero, so no stamp
            // left over from an earlier step remains.
            Arrays.fill((long[]) f.get(null), 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Advances the clock one simulated second at a time and clears the throttles before each step.
     * For example, seconds(21) gives 21 separate one-second ticks, each starting with zeroed
     * stamps, followed by one idle(0).
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            clearThrottle();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        idle(0);
    }

    /**
     * Both the member and the activity come back ready to use: the member is logged in and stored,
     * and the IM login is confirmed before returning, so a later peerSends has a logged-in
     * receiver.
     */
    static MainActivity main(String phone, String... extras) {
        login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Extras are read as key/value pairs. ("jump_type", "2") adds one extra; an odd trailing
        // key is dropped, because i + 1 < length fails for it.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1);
        // Polls until TIMManager's logged-in user equals the stored member id; the IM login
        // completes asynchronously after setup.
        waitUntil(() -> AppContext.getMemberBean().getMember_id().equals(TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /** The peer logs in to IM, sends one element to the member, and the member logs back in (offline delivery). */
    static void peerSends(String peer, String member, TIMElem elem) {
        // The order matters: the message is sent while the peer holds the IM login, and only
        // afterwards does the member log back in. Empty strings and a null callback are passed to
        // iLiveLogin.
        ILiveLoginManager.getInstance().iLiveLogin(peer, "", "", null);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, member).sendMessage(msg, null);
        ILiveLoginManager.getInstance().iLiveLogin(member, "", "", null);
        idle(0);
    }

    static TIMTextElem text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return elem;
    }

    static TIMCustomElem custom(String json) {
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON is stored as UTF-8 bytes, so Chinese field values such as the nickname survive
        // the round trip.
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        return elem;
    }

    static View popup() {
        // Only the latest popup window is inspected; if it has been dismissed this returns null,
        // which the tests use to assert that it closed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null || !window.isShowing() ? null : window.getContentView();
    }

    /** The page on top of the activity's fragment stack. */
    static Fragment top(MainActivity main) {
        idle(0);
        // The last entry of the fragment list is taken as the top page; an empty list would throw
        // IndexOutOfBoundsException.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** C7: a boy's four tabs with the boy home, the unread badge on messages, the recharge notice bar; a girl's home. */
    @Test
    public void mainScreen() {
        MainActivity main = main("13900000010");
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Four children in the bottom bar means four tabs; the member from phone 13900000010 gets
        // the boy home page.
        assertEquals(4, bar.getChildCount());
        assertNotNull(main.mainFragment.findChildFragment(BoyTabFragment.class));
        // Tabs are clicked from 3 down to 0, so each tab is opened once and the loop ends on tab
        // 0, the home tab that the Nearby checks below rely on.
        for (int i = 3; i >= 0; i--) {
            bar.getItem(i).performClick();
            idle(0);
        }
        idle(2);
        // the tab pages get most of the window, and the Nearby list lays out its rows there
        assertTrue(main.findViewById(R.id.fl_tab_container).getHeight() > main.getWindow().getDecorView().getHeight() / 2);
        // The first child fragment of the boy home is read as the Nearby list. Its rows come from
        // the backend asynchronously, so the row count is polled.
        View nearby = main.mainFragment.findChildFragment(BoyTabFragment.class).getChildFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> ((ViewGroup) nearby.findViewById(R.id.recy)).getChildCount() > 0);
        // Peer 10001 writes to 10010, the member id behind this phone. The unread badge is the
        // last child of the messages tab and reads 1 after one message.
        peerSends("10001", "10010", text("你好"));
        BottomBarTab messages = bar.getItem(1);
        TextView badge = (TextView) messages.getChildAt(messages.getChildCount() - 1);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // triggerActions runs work that is due at the current clock time before any time passes.
        // Then six 60-second steps each run whatever falls due in that minute, with throttles
        // cleared before each step.
        clock.triggerActions();
        for (int minute = 1; minute <= 6; minute++) {
            clearThrottle();
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
        }
        View notice = main.findViewById(R.id.ll_notice);
        waitUntil(() -> notice.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) main.findViewById(R.id.tv_user_name)).getText().length() > 0);
        assertTrue(((TextView) main.findViewById(R.id.tv_notice)).getText().toString().startsWith("充值"));
        // The notice is expected to be GONE after idle(5) while the test clock stays put, so its
        // hide runs on the main looper, not on the RxJava clock.
        idle(5);
        assertEquals(View.GONE, notice.getVisibility());

        // A second main() call logs in phone 13800000003 and builds a fresh activity, which must
        // show the girl home page.
        MainActivity girl = main("13800000003");
        assertNotNull(girl.mainFragment.findChildFragment(GirlTabFragment.class));
    }

    /** C7 after the activity is re-created (process restore): a girl keeps four tabs, a boy still gets the notice bar. */
    @Test
    public void mainScreenRecreated() {
        login("13800000003");
        // Built with no intent extras; recreate then destroys and rebuilds the activity from its
        // saved state. A count above four would mean tab pages restored from saved state were
        // added again.
        ActivityController<MainActivity> girl = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2);
        girl.recreate();
        idle(2);
        assertEquals(4, girl.get().mainFragment.getChildFragmentManager().getFragments().size());
        // The girl activity goes through pause, stop and destroy before the next login, so it is
        // finished before the boy's activity is built.
        girl.pause().stop().destroy();

        login("13900000010");
        ActivityController<MainActivity> boy = Robolectric.buildActivity(MainActivity.class).setup();
        boy.recreate();
        idle(1);
        // Seven 60-second steps (minute 0 to 6), 420 simulated seconds in all, each with throttles
        // cleared. No triggerActions is called first here.
        for (int minute = 0; minute <= 6; minute++) {
            clearThrottle();
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
        }
        waitUntil(() -> boy.get().findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
    }

    /** C8: a higher config version offers an optional update; below the minimum version it is mandatory and downloads; else girls are asked to allow notifications. */
    @Test
    public void updateCheck() {
        // Server version 101 produces the optional-update popup with its release notes. The
        // finally block restores version 100 and minimum 100, so later tests on the shared server
        // see no update.
        server.setVersion("101", false);
        try {
            main("13900000010");
            idle(2);
            View optional = popup();
            assertEquals("1. 修复已知问题\n2. 优化通话体验", ((TextView) optional.findViewById(R.id.tv_content)).getText().toString());
            optional.findViewById(R.id.bt_cancel).performClick();
            assertNull(popup());

            // Raising the minimum version to 101 makes the same update mandatory: cancel is GONE,
            // and sure starts a download. The install intent (ACTION_VIEW with the APK MIME type)
            // appears asynchronously, hence the waitUntil.
            server.setConfig("version_force_update_min_version", "101");
            MainActivity main = main("13900000010");
            idle(2);
            View mandatory = popup();
            assertEquals(View.GONE, mandatory.findViewById(R.id.bt_cancel).getVisibility());
            mandatory.findViewById(R.id.bt_sure).performClick();
            waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.setVersion("100", false);
            server.setConfig("version_force_update_min_version", "100");
        }
        // no update: a girl with notifications off is asked to allow them
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity girl = main("13800000006");
        idle(2);
        assertEquals("请设置为允许接受通知，否则无法及时收到消息", ((TextView) popup().findViewById(R.id.tv_toast)).getText().toString());
        popup().findViewById(R.id.bt_sure).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(girl).getNextStartedActivity().getAction());
    }

    /** C9: a member who just completed the profile gets the first-login gift popup. */
    @Test
    public void firstLoginGift() {
        // registerInfo completes the profile with sample values. onError is left empty, so a
        // failed call shows up only as waitUntil's timeout.
        login("13700000009");
        Result[] out = new Result[1];
        RemoteService.getInstance().registerInfo("", "新朋友", "25岁", "175cm", "广东 深圳 南山", "1", new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
            }
        });
        waitUntil(() -> out[0] != null);
        // The registered member returned by the backend replaces the stored one before
        // MainActivity starts with jump_type from_register.
        AppContext.setMemberBean((MemberBean) out[0].getDatas());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jump_type", "from_register");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(3);
        assertEquals("免费私信条数+3\n免费视频分钟数+1", ((TextView) popup().findViewById(R.id.tv_content)).getText().toString());
        popup().findViewById(R.id.bt_sure).performClick();
        assertNull(popup());

        // the next start: the automatic login reuses the stored member, and the gift is not offered again
        AppContext.getInstance().setProperties("agreement", "1");
        AppContext.getInstance().onCreate();
        LoginActivity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(3);
        Robolectric.buildActivity(MainActivity.class, StartTest.started(restart)).setup();
        idle(3);
        assertNull(popup());
    }

    /** C10: a text from another member shows the new-message bar (sender's name); "see" opens the chat; it hides after 3 s. */
    @Test
    public void newMessageBar() {
        MainActivity main = main("13900000009");
        // The sender's profile has to be loaded first, because the bar below is checked for the
        // name 思思.
        waitUntil(() -> "思思".equals(FriendshipInfo.getInstance().getProfile("10002").getName()));
        peerSends("10002", "10009", text("在吗"));
        View bar = main.findViewById(R.id.rl_message_toast);
        waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("思思", ((TextView) bar.findViewById(R.id.tv_nike_name)).getText().toString());
        // The bar's content is a fixed string resource, not the text that was sent.
        assertEquals(main.getString(R.string.gnflytsxxx), ((TextView) bar.findViewById(R.id.tv_content)).getText().toString());
        main.findViewById(R.id.bt_see_message).performClick();
        // The chat intent names the sender in the identify extra.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("identify"));
        idle(3);
        assertEquals(View.GONE, bar.getVisibility());

        // A custom element of type 21 also raises the bar. bt_close then hides it at once, with no
        // idle in between.
        peerSends("10002", "10009", custom("{\"type\":\"21\"}"));
        waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.bt_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    static String call(String type, String chatType) {
        // Only type and chat_type vary; the caller fields are fixed, with is_vip as the number 2,
        // not a string. For example, call("1", "1") is the call that incomingCall expects to
        // arrive without is_voice.
        return "{\"type\":\"" + type + "\",\"chat_type\":\"" + chatType + "\",\"member_id\":\"10008\",\"member_name\":\"u10008\","
                + "\"nikename\":\"大伟\",\"avatar\":\"\",\"chat_fee\":\"20\",\"voice_fee\":\"10\",\"goddess_level\":\"0\",\"is_vip\":2,\"tel_video\":\"\"}";
    }

    /** C11: a call (custom type 1) from another member opens RoomActivity as the called side; type 50 is an auto-greet voice call. */
    @Test
    public void incomingCall() {
        // Phone 13800000001 is member 10001, the id the peer sends to. is_passive true marks the
        // activity as the called side.
        MainActivity main = main("13800000001");
        peerSends("10008", "10001", custom(call("1", "1")));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        MemberBean caller = (MemberBean) room.getSerializableExtra("MemberBean");
        assertEquals("10008", caller.getMember_id());
        assertEquals("大伟", caller.getNickname());
        assertEquals(2, caller.getIs_vip());
        assertTrue(room.getBooleanExtra("is_passive", false));
        assertFalse(room.hasExtra("is_voice"));

        peerSends("10008", "10001", custom(call("50", "2")));
        room = shadowOf(main).getNextStartedActivity();
        assertTrue(room.getBooleanExtra("is_voice", false));
        assertTrue(room.getBooleanExtra("is_auto_greet", false));
        // The room built from the type 50 intent must stay open after setup.
        assertFalse(Robolectric.buildActivity(RoomActivity.class, room).setup().get().isFinishing());
    }

    /** C11 branches: no second call while in a call; a broken call message is reported. */
    @Test
    public void incomingCallRules() {
        MainActivity main = main("13800000001");
        // setInVideo(true) marks a call in progress, so the same call message starts no activity.
        // After it is reset, a message with only type and member_id fails to parse, which shows
        // the toast and starts nothing.
        AppContext.getInstance().setInVideo(true);
        peerSends("10008", "10001", custom(call("1", "1")));
        assertNull(shadowOf(main).getNextStartedActivity());
        AppContext.getInstance().setInVideo(false);
        peerSends("10008", "10001", custom("{\"type\":\"1\",\"member_id\":\"10008\"}"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("收到自定义消息解析失败", toast());
    }

    private static MemberBean member(String id, String sex) {
        MemberBean bean = new MemberBean();
        bean.setMember_id(id);
        bean.setSex(sex);
        return bean;
    }

    /** C12: checks before a call: 70 goddess popup, same sex, 50 recharge dialog, 60 VIP popup, iLive offline, then a call. */
    @Test
    public void callChecks() {
        MainActivity main = main("13800000004");
        // This member gets the goddess popup when calling member 10007 (sex "1"). Calling 10001
        // (sex "2") is the same-sex case: no popup opens and no activity starts.
        main.requestVideo(member("10007", "1"));
        waitUntil(() -> popup() != null);
        assertEquals("完成女神认证后才能发起通话", ((TextView) popup().findViewById(R.id.tv_content)).getText().toString());
        popup().findViewById(R.id.bt_sure).performClick();
        assertTrue(top(main) instanceof BecomeGodFragment);
        main.onBackPressed();
        idle(1);
        main.requestVideo(member("10001", "2"));
        idle(1);
        assertNull(popup());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same activity is reused; only the stored member changes, so the following checks run
        // as 13900000010. The recharge prompt is a Dialog, not a PopupWindow, so ShadowDialog is
        // used.
        login("13900000010");
        main.requestVideo(member("10001", "2"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("您的金币余额不足，充值后即可继续聊天", ((TextView) recharge.findViewById(R.id.tv_toast)).getText().toString());
        recharge.findViewById(R.id.bt_get_money).performClick();
        assertTrue(top(main) instanceof ShareAppFragment);
        // Server config unvip_video 1 brings the VIP popup for this member. Throttles are cleared
        // so the repeated request goes through, and the finally block restores 0 for later tests.
        server.setConfig("unvip_video", "1");
        try {
            clearThrottle();
            main.requestVideo(member("10001", "2"));
            waitUntil(() -> popup() != null && ((TextView) popup().findViewById(R.id.tv_content)).getText().toString().startsWith("开通VIP即可畅享"));
            popup().findViewById(R.id.bt_sure).performClick();
            assertTrue(top(main) instanceof VipCenterFragment);
        } finally {
            server.setConfig("unvip_video", "0");
        }

        login("13900000008");
        // Logging TIM out before the call leads to the reconnect toast and a new IM login,
        // confirmed for 10008. The voice request after it starts RoomActivity as the calling side.
        TIMManager.getInstance().logout(null);
        clearThrottle();
        main.requestVideo(member("10001", "2"));
        assertEquals("正在重新建立连接,请稍后重试", toast());
        idle(1);
        waitUntil(() -> "10008".equals(TIMManager.getInstance().getLoginUser()));
        clearThrottle();
        main.requestVoice(member("10001", "2"));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // The default of true makes this assertion fail if is_passive is missing, so the extra
        // must be present and false.
        assertFalse(room.getBooleanExtra("is_passive", true));
        assertTrue(room.getBooleanExtra("is_voice", false));
    }

    /** The app started again with 20 call requests of the last minute on record. */
    public static class RestartedAfterCalls extends AppContext {
        @Override
        public void onCreate() {
            // Twenty timestamps, from one minute ago up to one minute ago plus 19 ms, are written
            // as JSON to VideosRecord before the real onCreate. For example, a now of 100000 gives
            // 40000 to 40019.
            Long[] record = new Long[20];
            for (int i = 0; i < 20; i++) {
                record[i] = System.currentTimeMillis() - 60000 + i;
            }
            setProperties("VideosRecord", new Gson().toJson(record));
            super.onCreate();
        }
    }

    /** C12 rule: 20 call requests within 5 minutes (the record survives a restart) block a boy's calls for good. */
    @Test
    @Config(application = RestartedAfterCalls.class)
    public void callRateLimit() {
        // All 20 recorded requests are loaded at start. The next request stores a non-empty
        // BlackTags, and a further request, with throttles cleared, starts no activity.
        assertEquals(20, AppContext.getInstance().getVideoRecord().size());
        MainActivity main = main("13900000008");
        main.requestVideo(member("10001", "2"));
        assertFalse(AppContext.getInstance().getProperties("BlackTags").isEmpty());
        clearThrottle();
        main.requestVideo(member("10001", "2"));
        idle(1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** C13: a notification's route opens the VIP centre; banner routes open a web page, goddess and share pages. */
    @Test
    public void linkRoutes() {
        // The extra jump_type 2 opens the VIP centre during start-up, before any jumpAction call.
        MainActivity main = main("13900000010", "jump_type", "2");
        assertTrue(top(main) instanceof VipCenterFragment);
        main.jumpAction("1", AppConfig.getMainURL() + "/agreement.html");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        main.jumpAction("3", "");
        assertTrue(top(main) instanceof BecomeGodFragment);
        main.jumpAction("5", "");
        assertTrue(top(main) instanceof ShareAppFragment);
        // Route 1 with an empty URL and route 4 leave ShareAppFragment on top and start no
        // activity; the web intent from the earlier route 1 was already taken.
        main.jumpAction("1", "");
        main.jumpAction("4", "");
        assertTrue(top(main) instanceof ShareAppFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Geocoder with a fixed address (the device's geocoding service). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            address.setAddressLine(0, "广东省深圳市南山区科技园");
            return Collections.singletonList(address);
        }
    }

    /** C14: the own city is stored (without 市) and sent to the backend (city + district); the message bar shows it. */
    @Test
    @Config(shadows = CityGeocoder.class)
    public void locationAndCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        // Every provider gets the same last known location, so the app finds it whichever provider
        // it asks.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
        MainActivity main = main("13900000007");
        // The stored city is the locality without 市, while the backend record holds 深圳市南山区, the
        // city together with its district.
        assertEquals("深圳", AppContext.getInstance().getProperties("location"));
        MemberBean[] me = new MemberBean[1];
        // The member record is fetched again on each poll, because the city upload is asynchronous
        // and an early reply can still hold the old city.
        waitUntil(() -> {
            RemoteService.getInstance().getMemberInfo("10007", new HttpDataCallback() {
                @Override
                public void onResult(Result result) {
                    me[0] = (MemberBean) result.getDatas();
                }

                @Override
                public void onError(String error) {
                }
            });
            idle(0);
            return me[0] != null && "深圳市南山区".equals(me[0].getCity());
        });
        peerSends("10002", "10007", text("hi"));
        waitUntil(() -> main.findViewById(R.id.rl_message_toast).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) main.findViewById(R.id.rl_message_toast).findViewById(R.id.tv_content)).getText().toString().contains("深圳"));
    }

    /** C15: heartbeat (and the config-changed reply), a boy's auto greet, and the auto-reply loop over the fetched list. */
    @Test
    public void timers() {
        main("13900000009");
        // The auto-reply list arrives with three entries. customer_qq is changed on the server
        // before triggerActions, so the reply to the heartbeat run at time zero brings the new
        // config.
        waitUntil(() -> AppContext.getInstance().getAutoReplayList().size() == 3);
        server.setConfig("customer_qq", "800054321");
        clock.triggerActions();
        waitUntil(() -> server.onlineMinutes("10009") == 1 && "800054321".equals(AppContext.getConfig().getCustomer_qq()));
        // A single chat between 10001 and 10009 on the server is the boy's auto greet.
        assertEquals(1, server.chats("10001", "10009"));
        // Twenty-one one-second ticks, each with throttles cleared, let the auto-reply loop
        // advance until the first member's number reads 1.
        seconds(21);
        // the loop runs over getAutoReplayList: the list fetched into getAutoReplayMembers
        waitUntil(() -> "1".equals(AppContext.getInstance().getAutoReplayMembers().get(0).getNumber()));
    }

    private static AlertDialog dialog() {
        // The cast assumes the latest dialog is an AlertDialog; any other Dialog throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        // idle(1) follows the click so the button's handler, and any dialog it opens, has run
        // before the next check.
        dialog.getButton(which).performClick();
        idle(1);
    }

    /** C16: a denied permission first gets the rationale dialog; denied for good, the settings dialog opens the app's settings. */
    @Test
    public void permissionDialogs() {
        // Camera is denied with the rationale flag on, so starting main shows the rationale
        // dialog, and the negative button closes it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity main = main("13900000008");
        AlertDialog rationale = dialog();
        assertTrue(rationale.isShowing());
        press(rationale, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rationale.isShowing());

        // With the rationale flag off, the call request goes to PermissionActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        main.requestVideo(member("10001", "2"));
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; for example, [CAMERA,
            // RECORD_AUDIO] gives [-1, 0], so only the camera is refused.
            results[i] = asked[i].equals(Manifest.permission.CAMERA) ? -1 : 0;
        }
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked, results);
        idle(1);
        AlertDialog settings = dialog();
        // settings != rationale proves a new dialog opened rather than the earlier one being shown
        // again.
        assertTrue(settings != rationale && settings.isShowing());
        press(settings, DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
    }

    /** Log out (my tab, system settings): IM and backend log out, the member is cleared, LoginActivity opens. */
    @Test
    public void logOut() {
        MainActivity main = main("13800000002");
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Tab 3 holds xitong_bt, which opens SystemSetupFragment. bt_out_login there starts the
        // log out, and its result arrives asynchronously, hence the waitUntil.
        bar.getItem(3).performClick();
        idle(1);
        main.findViewById(R.id.xitong_bt).performClick();
        assertTrue(top(main) instanceof SystemSetupFragment);
        main.findViewById(R.id.bt_out_login).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(AppContext.getMemberBean());
        // After log out, TIMManager reports an empty login user rather than null.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(main.isFinishing());
    }
}
