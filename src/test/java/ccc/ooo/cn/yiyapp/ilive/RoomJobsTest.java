/*
 * Runs call-room scenarios by driving MainActivity and RoomActivity while playing the other party
 * through the Tencent IM SDK: peerSends logs in as the peer, sends a JSON custom message, and logs
 * back in. Results come from three sources: the custom messages this member sent (sent, lastSent,
 * assertLastSent), the backend's request counts and last parameters per endpoint, and the room's
 * views, popups and dialogs. Two clocks move separately: rx for RxJava computation timers, and the
 * main looper through later and idle. start sets the member and MainActivity fields and must run
 * before dial or incoming, and closeAll tears down every activity opened.
 */
package ccc.ooo.cn.yiyapp.ilive;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.VideosRecord;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call room jobs R1-R7: a call dialled through MainActivity.requestVideo, or received as an IM type-1 invite that
 * MainActivity turns into RoomActivity. The test plays the peer through the IM stand-in; RxJava's timers (call
 * clock, billing, heartbeat) run on a test scheduler, Android timers (ring timeout) on Robolectric's clock.
 */
public class RoomJobsTest extends AppTestCase {
    /**
     * Replaces RxJava's computation scheduler; its time moves only on advanceTimeBy or
     * triggerActions.
     */
    private final TestScheduler rx = new TestScheduler();
    private MainActivity main;
    private MemberBean me;
    /**
     * Controller of the most recently opened room. leave destroys this one, so it must follow the
     * latest open.
     */
    private ActivityController<RoomActivity> controller;
    /**
     * Every controller built by the test, destroyed in reverse order in closeAll.
     */
    private final List<ActivityController<? extends android.app.Activity>> opened = new ArrayList<>();

    @Before
    public void rxClock() {
        // Installed before each test and removed by RxJavaPlugins.reset in closeAll.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // timers subscribe at once
    }

    /** Closes what the test left open, as Android would: rooms end their calls, nothing stays subscribed. */
    @After
    public void closeAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // a window is gone with its activity
        }
        idle();
        // Reverse order destroys rooms before the MainActivity that launched them. Activities
        // already destroyed by leave are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        // messages the test left for members who are not logged in would reach the next test: take them now
        for (int id = 10001; id <= 10010; id++) {
            ILiveLoginManager.getInstance().iLiveLogin(String.valueOf(id), "", "", null);
        }
        idle();
        // Removes the scheduler handlers so other test classes get RxJava's usual schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void r1BoyDialRingsThenTimesOut() throws Exception {
        start("13900000009");
        RoomActivity room = dial("10001", 1);
        // The room shows the peer's per-minute price and the connecting state while it rings.
        assertEquals("20糖果每分钟", text(room.findViewById(R.id.tv_price_tangguo)));
        assertEquals("正在接通中", text(room.findViewById(R.id.tv_video_state)));
        // The first message to the peer is the invite: type "1", chat_type equal to the media type
        // dialled, and this member's id.
        JSONObject invite = lastSent("10001");
        assertEquals("1", invite.getString("type"));
        assertEquals("1", invite.getString("chat_type"));
        assertEquals(me.getMember_id(), invite.getString("member_id"));
        int edits = server.requestCount("editVideosRecord");
        // After 35 seconds of ringing the record is edited once with type "2", and the last
        // message is still type "1".
        later(35);
        waitUntil(() -> server.requestCount("editVideosRecord") == edits + 1);
        assertEquals("2", server.lastRequest("editVideosRecord").get("type"));
        assertLastSent("10001", "1");
        int closes = server.requestCount("closeVideos");
        // Another 25 seconds, 60 in all, times the call out: the state text changes, closeVideos
        // runs once, and messages "5" and "32" follow the invite.
        later(25);
        assertEquals("女神超时未接听", text(room.findViewById(R.id.tv_video_state)));
        waitUntil(() -> server.requestCount("closeVideos") == closes + 1);
        assertLastSent("10001", "1", "5", "32");
        // The timeout screen offers VIP and hides the hang-up button, and the room stays open.
        assertEquals(View.VISIBLE, room.findViewById(R.id.bt_jiaru_vip).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.bt_guaduan).getVisibility());
        assertFalse(room.isFinishing());
    }

    @Test
    public void r1GirlDialHangsUpOrTimesOut() throws Exception {
        start("13800000002");
        // A girl's dial makes no call record, which the count checks after the second dial.
        int records = server.requestCount("addVideosRecord");
        RoomActivity room = dial("10007", 2);
        waitUntil(() -> "1".equals(lastSent("10007").optString("type")));
        // The second argument to dial is the media type, echoed in chat_type.
        assertEquals("2", lastSent("10007").getString("chat_type"));
        click(room, R.id.bt_guaduan);
        // Hanging up sends "2" then "33" after the invite.
        assertLastSent("10007", "1", "2", "33");
        leave(room);

        room = dial("10007", 1);
        // A girl's unanswered dial times out after 60 seconds on the looper clock.
        later(60);
        assertEquals("超时未接通", text(room.findViewById(R.id.tv_video_state)));
        assertEquals("换个皇上", text(room.findViewById(R.id.bt_huang_aifei)));
        assertLastSent("10007", "1", "32");
        assertEquals(records, server.requestCount("addVideosRecord"));
        // This button finishes the room, which leave asserts.
        click(room, R.id.bt_huang_aifei);
        leave(room);
    }

    @Test
    public void r2IncomingCallAnsweredDeclinedOrAutoGreet() throws Exception {
        start("13900000008");
        int records = server.requestCount("addVideosRecord");
        RoomActivity room = incoming("10002", "1");
        assertEquals("邀请您私密视频通话", text(room.findViewById(R.id.tv_video_state)));
        assertEquals(View.VISIBLE, room.findViewById(R.id.bt_jujie).getVisibility());
        // A boy who receives a call makes the call record while it rings, with request_type "2".
        assertEquals("2", server.lastRequest("addVideosRecord").get("request_type"));
        assertEquals(records + 1, server.requestCount("addVideosRecord"));
        peerSends("10004", "1", "nikename", "露露");
        assertNull(shadowOf(main).getNextStartedActivity()); // a second invite while in a call is not shown
        // Answering hides the before-call panel and sends "3".
        answer(room);
        assertEquals(View.GONE, room.findViewById(R.id.rl_video_before).getVisibility());
        assertLastSent("10002", "3");
        talk("10002");
        // The call clock runs on rx, so 2 seconds of scheduler time show as "00:02".
        rx.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        assertEquals("00:02", text(room.findViewById(R.id.time_count)));
        click(room, R.id.bt_close);
        // Closing sends "31" then "6" after the answer's "3".
        assertLastSent("10002", "3", "31", "6");
        click(room, R.id.bt_huang_aifei1);
        leave(room);

        room = incoming("10003", "1");
        clickUntil(room, R.id.bt_jujie, room::isFinishing);
        // Declining sends "34" then "4" and finishes the room.
        assertLastSent("10003", "34", "4");
        leave(room);

        // Type "50" is the auto-greet invite. Answering shows the hang-up button and hides
        // decline, and the room sends its own type-1 invite.
        room = incoming("10006", "50");
        RoomActivity greet = room;
        clickUntil(room, R.id.bt_jieting, () -> greet.findViewById(R.id.bt_guaduan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.bt_jujie).getVisibility());
        waitUntil(() -> "1".equals(lastSent("10006").optString("type")));
        int closes = server.requestCount("closeVideos");
        // The peer's "2" makes the room close the call on the backend.
        peerSends("10006", "2");
        waitUntil(() -> server.requestCount("closeVideos") > closes);
        leave(room);
    }

    @Test
    public void r2AnsweringWithoutCoinsSendsCancelRecordAndOffersRecharge() throws Exception {
        start("13900000010");
        RoomActivity room = incoming("10001", "1");
        answer(room);
        // Answering without coins sends "35" then "4" instead of entering the call.
        assertLastSent("10001", "35", "4");
        // The message before the last one, the "35", carries the cancel text.
        assertEquals("已取消", sent("10001").get(sent("10001").size() - 2).getString("text"));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(text(recharge.getWindow().getDecorView()).contains("充值后即可继续聊天"));
    }

    @Test
    public void r3GirlInCallControls() throws Exception {
        MemberBean boy = login("13900000007");
        // girlInCall logs in girl 10001 with this boy, id 10007, as the caller.
        RoomActivity room = girlInCall(boy);
        assertEquals(View.VISIBLE, room.findViewById(R.id.bt_send_contact).getVisibility());
        click(room, R.id.ll_switch);
        // Switching the camera selects camera id 1.
        assertEquals(1, ILiveRoomManager.getInstance().getCurCameraId());
        click(room, R.id.bt_camera);
        // Turning the camera off changes the button's background resource.
        assertEquals(R.mipmap.msg_shex, shadowOf(room.findViewById(R.id.bt_camera).getBackground()).getCreatedFromResId());
        click(room, R.id.ll_voice);
        // Muting sends "8" and shows the mic-closed overlay; unmuting sends "9".
        assertLastSent("10007", "8");
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_close_mic).getVisibility());
        click(room, R.id.rl_close_mic_toast);
        assertEquals(View.GONE, room.findViewById(R.id.rl_close_mic).getVisibility());
        click(room, R.id.ll_voice);
        assertLastSent("10007", "8", "9");
        // The log button toggles a status panel that shows SDK details; the second click closes
        // it.
        click(room, R.id.ll_log);
        assertTrue(text(room.findViewById(R.id.tv_status)).contains("SDKAPPID"));
        click(room, R.id.ll_log);

        // The follow button appears once the peer's page data has loaded, together with the peer's
        // city.
        waitUntil(() -> room.findViewById(R.id.bt_guanzhu).getVisibility() == View.VISIBLE);
        assertEquals("深圳", text(room.findViewById(R.id.address_tv)));
        click(room, R.id.bt_guanzhu);
        // Following hides the button.
        waitUntil(() -> room.findViewById(R.id.bt_guanzhu).getVisibility() == View.GONE);
        click(room, R.id.bt_complain);
        assertEquals(ComplainActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        click(room, R.id.bt_gift_seek);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(room, R.id.bt_send_contact);
        Dialog contact = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.bt_send_wx).performClick();
        idle();
        // The contact offer is type "18", with contact type wx and the price of the member's
        // wechat_gift.
        JSONObject offer = lastSent("10007");
        assertEquals("18", offer.getString("type"));
        assertEquals("wx", offer.getString("contact_type"));
        assertEquals(AppContext.getMemberBean().getWechat_gift().getGift_price(), offer.getString("contact_price"));
        // Sending the offer closes the contact dialog.
        assertFalse(contact.isShowing());
    }

    @Test
    public void r4BoyBilledEachMinuteWarnedThenCutOff() throws Exception {
        start("13900000009");
        RoomActivity room = dial("10003", 1);
        talk("10003");
        // three gifts through the gift dialog leave 300 - 40 - 3 * 52 = 104 coins: two more minutes at 40
        click(room, R.id.bt_gift);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The gift cell is null until the dialog's list has an adapter and has been laid out.
        waitUntil(() -> giftCell(gifts, 1) != null);
        giftCell(gifts, 1).performClick();
        idle();
        for (int i = 0; i < 3; i++) {
            int given = server.requestCount("giveGift");
            gifts.findViewById(R.id.bt_send).performClick();
            // Each send is counted by giveGift and followed by a type-"7" message to the peer.
            waitUntil(() -> server.requestCount("giveGift") == given + 1 && "7".equals(lastSent("10003").optString("type")));
        }

        // A billing tick: the room edits the record with type "5", sends a type-10 warning with
        // minutes "1", and shows a low-balance dialog.
        minute();
        waitUntil(() -> "10".equals(lastSent("10003").optString("type")));
        assertEquals("5", server.lastRequest("editVideosRecord").get("type"));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的糖果已不足1分钟"));
        assertEquals("1", lastSent("10003").getString("minutes"));
        // No message came from the peer, so the next tick shows the possibly-offline popup.
        minute();
        waitUntil(() -> popupText().contains("对方可能已经不在线了"));
        minute();
        // The third tick ends the call: "31" and "6" go out, and a recharge dialog shows.
        waitUntil(() -> room.findViewById(R.id.rl_video_end_boy).getVisibility() == View.VISIBLE);
        assertLastSent("10003", "31", "6");
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值后即可继续聊天"));
        // "-120" is three billed minutes at 40.
        waitUntil(() -> "-120".equals(text(room.findViewById(R.id.tv_xiaofei_tangguo))));
    }

    @Test
    public void r4GirlHeartbeatEndsClosedCallWithIncomeScreen() throws Exception {
        MemberBean boy = login("13900000008");
        RoomActivity room = girlInCall(boy);
        // With no message from the boy, the first heartbeat tick shows the possibly-offline popup.
        minute();
        waitUntil(() -> popupText().contains("对方可能已经不在线了"));
        // Closes the call on the backend as the boy, so the next heartbeat finds it closed.
        call(boy, cb -> RemoteService.getInstance().closeVideos(lastCall.getVideo_id(), "10001", cb));
        minute();
        waitUntil(() -> room.findViewById(R.id.rl_video_end_girl).getVisibility() == View.VISIBLE);
        // The girl's room ends the call, sends "31" to the boy and shows her end screen.
        assertLastSent("10008", "31");
        waitUntil(() -> text(room.findViewById(R.id.tv_income_video)).length() > 0);
        assertTrue(text(room.findViewById(R.id.tv_video_time1)).startsWith("聊天时长"));
        // The income is shown as the money symbol followed by "2".
        assertEquals(AppContext.moneySymbol + "2", text(room.findViewById(R.id.tv_income_video)));
        click(room, R.id.bt_fa_xiao_xi2);
        assertEquals(ChatActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // The message button opens ChatActivity and finishes the room.
        assertTrue(room.isFinishing());
    }

    @Test
    public void r5PeerMessagesInRoom() throws Exception {
        start("13900000007");
        RoomActivity room = dial("10006", 1);
        talk("10006");
        // A type-40 notice shows its text in a popup.
        peerSends("10006", "40", "text", "请文明聊天");
        assertTrue(popupText().contains("请文明聊天"));
        // The peer asks for a gift with type 17. Confirming the popup sends type "7" with the same
        // gift_id.
        peerSends("10006", "17", "gift_id", "2", "gift_name", "么么哒", "gift_price", "52", "gift_url", "");
        assertTrue(popupText().contains("么么哒"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure).performClick();
        waitUntil(() -> "7".equals(lastSent("10006").optString("type")));
        assertEquals("2", lastSent("10006").getString("gift_id"));
        // A wx offer shows its price, and a type-19 message reports that the QQ number was viewed.
        peerSends("10006", "18", "contact_type", "wx", "contact_price", "1314");
        assertTrue(popupText().contains("1314"));
        peerSends("10006", "19", "contact_type", "qq");
        assertTrue(popupText().contains("已查看QQ号"));
        // A type-10 message shows a one-minute warning.
        peerSends("10006", "10");
        assertTrue(popupText().contains("还剩1分钟"));
        peerSends("10006", "8");
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_other_close_voice).getVisibility());
        // A "9" from member 10002, who is not in this call, leaves the mute indicator shown; only
        // the peer's "9" clears it.
        peerSends("10002", "9");
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_other_close_voice).getVisibility());
        peerSends("10006", "9");
        assertEquals(View.GONE, room.findViewById(R.id.ll_other_close_voice).getVisibility());
        peerSends("10006", "7", "gift_id", "1", "gift_url", "");
        peerSends("10006", "7", "gift_id", "1", "gift_url", "");
        MsgListView rows = room.findViewById(R.id.lv_chat_msg);
        assertEquals(2, rows.getAdapter().getCount()); // the asked-for gift, then the peer's two roses in one row
        assertTrue(text(rows.getAdapter().getView(1, null, rows)).contains("x2"));
        // The peer's hang-up "6" shows the boy's end screen, and the room replies "6".
        peerSends("10006", "6");
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_video_end_boy).getVisibility());
        assertLastSent("10006", "6");
    }

    @Test
    public void r6BoyEndScreenRatesOnceOnLeaving() throws Exception {
        start("13900000007");
        RoomActivity room = dial("10002", 2);
        talk("10002");
        // The first back press only warns; the second ends the call with "31" then "6".
        room.onBackPressed();
        assertEquals("再按一次结束聊天", toast());
        room.onBackPressed();
        idle();
        assertLastSent("10002", "31", "6");
        waitUntil(() -> room.findViewById(R.id.ll_evaluate).getVisibility() == View.VISIBLE);
        assertTrue(text(room.findViewById(R.id.tv_video_time)).startsWith("聊天时长"));
        // The second star gives score "2" and shows three tags.
        click(room, R.id.bt_star2);
        TagFlowLayout tags = room.findViewById(R.id.flowlayout);
        assertEquals(3, tags.getChildCount());
        // Selects tag 1. Changing the tags keeps a selected tag in place.
        tags.getChildAt(1).performClick();
        String kept = text(tags.getChildAt(1));
        click(room, R.id.bt_change);
        assertEquals(kept, text(tags.getChildAt(1)));
        assertTrue(tags.getSelectedList().contains(1));
        click(room, R.id.bt_custom);
        PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View ok = add.getContentView().findViewById(R.id.bt_submit);
        // An empty custom tag is refused with a toast.
        ok.performClick();
        assertEquals("输入不能为空", toast());
        ((EditText) add.getContentView().findViewById(R.id.et_input)).setText("爽快");
        ok.performClick();
        idle();
        // The custom tag is appended at index 3 and selected.
        assertEquals("爽快", text(tags.getChildAt(3)).trim());
        assertTrue(tags.getSelectedList().contains(3));
        int comments = server.requestCount("commentVideos");
        // The message button sends the rating and opens ChatActivity.
        click(room, R.id.bt_fa_xiao_xi1);
        assertEquals(ChatActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> server.requestCount("commentVideos") > comments);
        // One more backend round trip lets any second comment arrive, so a count of one more
        // proves the rating is sent once.
        fetch("10002");
        assertEquals(comments + 1, server.requestCount("commentVideos"));
        assertEquals("2", server.lastRequest("commentVideos").get("score"));
        assertEquals("爽快", server.lastRequest("commentVideos").get("tag"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void r7FailureScreenActions() throws Exception {
        start("13900000009");
        RoomActivity room = dial("10004", 1);
        int closes = server.requestCount("closeVideos");
        peerSends("10004", "4");
        // The peer's "4" shows the unavailable state and closes the call once, while the last
        // message sent is still the invite.
        assertEquals("对方暂时无法接通", text(room.findViewById(R.id.tv_video_state)));
        waitUntil(() -> server.requestCount("closeVideos") == closes + 1);
        assertLastSent("10004", "1");
        // 拒接后响铃计时不再走: 60 秒后不再超时
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settleRequests();
        // 61 seconds later there is still only one close and the state text has not changed.
        assertEquals(closes + 1, server.requestCount("closeVideos"));
        assertEquals("对方暂时无法接通", text(room.findViewById(R.id.tv_video_state)));
        // The tip-gift button opens a dialog.
        click(room, R.id.bt_dashang_slw);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The VIP button finishes the room and opens VipCenterFragment in MainActivity.
        click(room, R.id.bt_jiaru_vip);
        assertTrue(room.isFinishing());
        idle();
        assertNotNull(main.findFragment(VipCenterFragment.class));
        leave(room);

        room = dial("10004", 1);
        // The peer's "5" shows the timeout text, and the room sends "32".
        peerSends("10004", "5");
        assertEquals("女神超时未接听", text(room.findViewById(R.id.tv_video_state)));
        assertLastSent("10004", "1", "32");
        // The message button opens ChatActivity.
        click(room, R.id.bt_fa_xiao_xi);
        assertEquals(ChatActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        leave(room);
    }

    // ------------------------------------------------------------------ helpers

    private VideosRecord lastCall;

    private void start(String phone) {
        // Sets me and main, and runs one second of looper time so MainActivity's start work
        // settles.
        me = login(phone);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        main = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Dials the peer (fetched as a member page does) through MainActivity.requestVideo and opens the room it starts. */
    private RoomActivity dial(String peerId, int mediaType) throws Exception {
        MemberBean peer = fetch(peerId);
        // Counts taken before dialling let the waits below detect the new invite and the new
        // record.
        int invites = sent(peerId).size();
        int before = AppContext.getInstance().getVideoRecord().size();
        boolean boy = AppContext.getInstance().isBoy();
        main.requestVideo(peer, mediaType);
        // a boy's dial passes MyUtils.canRequestVideo() once in 3 s: ask again until it is taken
        waitUntil(() -> {
            // A boy's dial is repeated only while no new call record exists, so one taken dial
            // does not start another.
            if (boy && AppContext.getInstance().getVideoRecord().size() == before) {
                main.requestVideo(peer, mediaType);
            }
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // Opens the room from the intent MainActivity launched.
        RoomActivity room = open(shadowOf(main).getNextStartedActivity());
        waitUntil(() -> sent(peerId).size() > invites); // the invite goes out once a boy's call record exists
        return room;
    }

    /** The peer sends a call invite ("1", or "50" auto-greet) that MainActivity turns into a ringing room. */
    private RoomActivity incoming(String peerId, String type) throws Exception {
        MemberBean peer = fetch(peerId);
        int records = server.requestCount("addVideosRecord");
        // The invite carries the peer's nickname and fee, with VIP and level flags, as fields of
        // the custom message.
        peerSends(peerId, type, "nikename", peer.getNickname(), "chat_fee", peer.getChat_fee(), "is_vip", "1",
                "goddess_level", "1");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity marks a received call as passive.
        assertTrue(intent.getBooleanExtra("is_passive", false));
        RoomActivity room = open(intent);
        if (AppContext.getInstance().isBoy() && type.equals("1")) {
            // an answering boy makes the call record while it rings; a later round trip lets its reply arrive
            waitUntil(() -> server.requestCount("addVideosRecord") > records);
            fetch(peerId);
        }
        return room;
    }

    /** Girl 10001 answers a video call from the boy, who made the record and enters the room. */
    private RoomActivity girlInCall(MemberBean boy) throws Exception {
        start("13800000001");
        // The boy makes the record for a video call to 10001. lastCall keeps it for the later edit
        // and close.
        lastCall = (VideosRecord) call(boy, cb -> RemoteService.getInstance().addVideosRecord("10001", 1, 1, cb)).getDatas();
        RoomActivity room = incoming(boy.getMember_id(), "1");
        assertEquals(View.VISIBLE, room.findViewById(R.id.bt_gift_seek).getVisibility());
        answer(room);
        // The boy moves the record to step 3 before sending his "3".
        call(boy, cb -> RemoteService.getInstance().editVideosRecord(3, lastCall.getVideo_id(), cb));
        peerSends(boy.getMember_id(), "3");
        // Runs rx tasks that are due now without moving its clock.
        rx.triggerActions();
        // Waits for the first heartbeat request and the hidden before-call panel.
        waitUntil(() -> server.requestCount("refreshReceiverAliveCount") > 0 && room.findViewById(R.id.rl_video_before).getVisibility() == View.GONE);
        idle();
        return room;
    }

    private RoomActivity open(Intent intent) {
        // Replaces controller; earlier rooms stay in opened for closeAll.
        controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Leaves the room as Android would after finish(): destroys it, so the member is no longer in a call. */
    private void leave(RoomActivity room) {
        idle();
        assertTrue(room.isFinishing());
        // Destroys the current room only.
        controller.pause().stop().destroy();
        idle();
    }

    /** Answers the ringing call: the room is entered, or (record refused) a decline "4" goes out. */
    private void answer(RoomActivity room) {
        // The peer id comes from the MemberBean extra of the room's intent.
        String peer = ((MemberBean) room.getIntent().getSerializableExtra("MemberBean")).getMember_id();
        clickUntil(room, R.id.bt_jieting, () -> room.findViewById(R.id.rl_video_before).getVisibility() == View.GONE
                || "4".equals(lastSent(peer).optString("type")));
    }

    /** Clicks until the click is taken (MyUtils.canClick() lets one click through a second). */
    private static void clickUntil(RoomActivity room, int id, Callable<Boolean> taken) {
        // Polls: clicks only while the click has not been taken, so no second click is accepted.
        waitUntil(() -> {
            if (!taken.call()) {
                room.findViewById(id).performClick();
                idle();
            }
            return taken.call();
        });
    }

    /** The peer has answered and entered the room ("3"): the boy's call starts and is billed. */
    private void talk(String peerId) throws Exception {
        int edits = server.requestCount("editVideosRecord");
        peerSends(peerId, "3");
        // The boy's room edits the call record once the peer has entered.
        waitUntil(() -> server.requestCount("editVideosRecord") > edits);
    }

    /** One more minute of the call: the billing or heartbeat tick fires. */
    private void minute() {
        // Moves only the rx clock; idle then runs what the ticks posted to the main looper.
        rx.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
    }

    private static void later(int seconds) {
        // Moves the looper clock for Android timers such as the ring timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void idle() {
        // Runs due tasks without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MemberBean fetch(String id) {
        // Fetches the member page as the current member, as a member page does.
        return (MemberBean) call(AppContext.getMemberBean(), cb -> RemoteService.getInstance().getMemberMainPage(id, "2", cb)).getDatas();
    }

    /** Calls the backend as the given member and waits for the reply. */
    private static Result call(MemberBean who, Consumer<HttpDataCallback> request) {
        // Swaps in the given member only while the request is issued, then restores the own member
        // before waiting for the reply.
        MemberBean mine = AppContext.getMemberBean();
        final Result[] out = new Result[1];
        AppContext.setMemberBean(who);
        request.accept(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                // A refused request fails the test at once.
                throw new AssertionError("refused: " + error);
            }
        });
        AppContext.setMemberBean(mine);
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** Plays the peer: logs in as the peer, sends a custom message of the given type, logs back in. */
    private void peerSends(String peerId, String type, String... more) throws Exception {
        JSONObject json = new JSONObject().put("type", type).put("member_id", peerId).put("chat_type", "1");
        // Extra fields come in key/value pairs; an odd count throws an index error.
        for (int i = 0; i < more.length; i += 2) {
            json.put(more[i], more[i + 1]);
        }
        // Logs in as the peer with an empty signature, just to send as that member.
        ILiveLoginManager.getInstance().iLiveLogin(peerId, "", "", null);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        // Sends toward this member's conversation with no callback; idle below delivers it.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, me.getMember_id()).sendMessage(msg, null);
        // Logs back in as this member with its own signature.
        ILiveLoginManager.getInstance().iLiveLogin(me.getMember_id(), me.getSig(), "", null);
        idle();
    }

    /** Custom messages this member has sent to the peer, oldest first. */
    private static List<JSONObject> sent(String peerId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Keeps only messages this member sent whose first element is a custom one. Inserting at
        // the front puts them oldest first.
        for (TIMMessage m : TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId).getLastMsgs(200)) {
            if (m.isSelf() && m.getElement(0) instanceof TIMCustomElem) {
                out.add(0, new JSONObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8)));
            }
        }
        return out;
    }

    private static JSONObject lastSent(String peerId) throws Exception {
        List<JSONObject> all = sent(peerId);
        // Returns an empty object when nothing was sent, so callers can use optString and get "".
        return all.isEmpty() ? new JSONObject() : all.get(all.size() - 1);
    }

    /** The last messages sent to the peer have these types, in this order. */
    private static void assertLastSent(String peerId, String... types) throws Exception {
        idle();
        List<JSONObject> all = sent(peerId);
        List<String> last = new ArrayList<>();
        // Compares the last types.length messages; fewer sent messages give a shorter list and
        // fail the check.
        for (JSONObject o : all.subList(Math.max(0, all.size() - types.length), all.size())) {
            last.add(o.getString("type"));
        }
        assertEquals(Arrays.asList(types), last);
    }

    private static View giftCell(Dialog dialog, int position) {
        RecyclerView grid = dialog.findViewById(R.id.recyclerview);
        if (grid == null || grid.getAdapter() == null) {
            return null;
        }
        // Measuring 1080x1000 exactly and laying out makes RecyclerView bind its holders; without
        // it, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.rl_item);
    }

    public static String toast() {
        idle();
        // Idles first so a toast posted to the looper is shown, then trims it.
        String shown = AppTestCase.toast();
        return shown == null ? null : shown.trim();
    }

    private static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns "" when no popup was ever shown.
        return popup == null ? "" : text(popup.getContentView());
    }

    /** All text shown in a view tree. */
    private static String text(View view) {
        // A TextView returns its own text. Groups join their children's text, each followed by a
        // space, and other views give "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }
}
