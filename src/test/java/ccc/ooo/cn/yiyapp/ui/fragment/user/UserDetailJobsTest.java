/*
 * Robolectric tests of the member detail page (UserDetailFragment), each starting the app with one
 * account's phone number and checking the text, visibility, started intents, dialogs and popups
 * that follow taps. Most tests reach the page through openDetail, which finds the member's row in
 * the home list and waits until the page has loaded. Tests that need other server data change it
 * first through editProfile or the server object, and do so before startMain and openDetail so the
 * page reads the changed data. Tests that change the banned flag or the voice intro undo it in a
 * finally block. Steps within a test depend on order, for example follow before unfollow, or a
 * friend request sent before it is accepted.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.KTalkFriendsAdapter;
import ccc.ooo.cn.yiyapp.adapter.NearbyFriendsAdapter;
import ccc.ooo.cn.yiyapp.entity.MBaseInfo;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.home.KTalkPagerFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.home.NearbyPagerFragment;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;

import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.bannerPage;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.callStarted;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.find;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.popup;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.row;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.startMain;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.tap;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.tapCall;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.text;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs U1-U8: the member page, opened from the home tab's list (Nearby for a boy, KTalk for a girl). */
public class UserDetailJobsTest extends AppTestCase {

    /** Taps the member's row on the home list and waits for the page to load from the stand-in. */
    static UserDetailFragment openDetail(MainActivity main, String memberId) {
        // The account type decides which home list holds the members, and so which adapter class
        // the loop casts to.
        boolean boy = AppContext.getInstance().isBoy();
        View list = (boy ? find(main.getSupportFragmentManager(), NearbyPagerFragment.class)
                : find(main.getSupportFragmentManager(), KTalkPagerFragment.class)).getView();
        RecyclerView recy = list.findViewById(R.id.recy);
        // Row 0 is asked for and the result dropped before the loop reads getItemCount, so the
        // loop runs on a list that has been through a row lookup once.
        row(list, R.id.recy, 0);
        for (int i = 0; i < recy.getAdapter().getItemCount(); i++) {
            // The cast follows the same boy flag as the list lookup; an adapter of the other class
            // would throw ClassCastException here.
            MemberBean m = boy ? ((NearbyFriendsAdapter) recy.getAdapter()).getMemberBean(i) : ((KTalkFriendsAdapter) recy.getAdapter()).getMemberBean(i);
            if (m.getMember_id().equals(memberId)) {
                // The row index is i, the matching member's position, not the member id.
                tap(row(list, R.id.recy, i));
                UserDetailFragment detail = waitFor(main, UserDetailFragment.class);
                // The page counts as loaded once the gift-count label has text, because the tests
                // read the other fields right after this returns.
                waitUntil(() -> text(detail.getView(), R.id.tv_gift_num).length() > 0);
                return detail;
            }
        }
        // Also reached when the list has no rows at all.
        throw new AssertionError(memberId + " not listed");
    }

    /** The member of the phone edits her profile through the app's client (pictures, show videos, voice). */
    static void editProfile(String phone, java.util.List<String> pictures, java.util.List<String> videos, String audio) {
        // Edits are made as the phone's own account; the client stays logged in as it afterwards,
        // so callers start the app with their own number next.
        login(phone);
        Result[] got = new Result[1];
        // The current base info is fetched first so that fields not set below keep their server
        // values.
        RemoteService.getInstance().getMemberBaseInfo(callback(got));
        waitUntil(() -> got[0] != null);
        MBaseInfo info = (MBaseInfo) got[0].getDatas();
        info.setPictures(pictures);
        info.setShow_videos(videos);
        info.setAudios(audio);
        // Every edit also sets the age to 22.
        info.setAge("22");
        // Clearing the slot makes the next wait see the edit reply rather than the earlier fetch
        // result.
        got[0] = null;
        RemoteService.getInstance().editBaseInfo(info, callback(got));
        waitUntil(() -> got[0] != null);
    }

    /**
     * The one-element array is the out slot, because the anonymous class can only capture
     * effectively final locals; callers poll it for non-null.
     */
    private static HttpDataCallback callback(Result[] out) {
        return new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                // A server error is turned into an AssertionError thrown from the callback instead
                // of leaving the slot null.
                throw new AssertionError(error);
            }
        };
    }

    /**
     * Waits for a started activity and then takes it off the queue, so a later
     * peekNextStartedActivity only sees activities started after this call.
     */
    static Intent started(MainActivity main) {
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsMemberWithLockedPicturesForNonVipBoy() {
        // 13900000009 is the non-VIP boy account.
        MainActivity main = startMain("13900000009");
        View page = openDetail(main, "10001").getView();
        assertEquals("小雨", text(page, R.id.tv_name));
        assertEquals("22岁", text(page, R.id.tv_age));
        assertEquals("165cm", text(page, R.id.tv_height));
        assertEquals("ID:10001", text(page, R.id.tv_id));
        assertEquals("深圳", text(page, R.id.tv_city));
        assertEquals(View.VISIBLE, page.findViewById(R.id.girl_mlz_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.img_detail_empty).getVisibility());
        // The member has no voice intro, so the "no voice" row shows and the playable one is
        // hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_voice_no).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_voice_has).getVisibility());

        View third = bannerPage(page, 2);
        // Page index 2 is still unlocked for this viewer, so there is no lock overlay.
        assertEquals(View.GONE, third.findViewById(R.id.img_detail_qianbg).getVisibility());
        tap(third);
        Intent browse = started(main);
        assertEquals(JBrowseImgActivity.class.getName(), browse.getComponent().getClassName());
        // The browser gets the banner index, 2.
        assertEquals(2, browse.getIntExtra("index", -1));
        JBrowseImgActivity browser = org.robolectric.Robolectric.buildActivity(JBrowseImgActivity.class, browse).setup().get();
        // The browser shows index plus one over the picture count: index 2 of three pictures gives
        // 3/3.
        assertEquals("3/3", text(browser.getWindow().getDecorView(), R.id.views_browse_index));
    }

    @Test
    public void pictureTapOpensThatPictureBehindAShowVideo() {
        // 一个视频 + 四张图: 非VIP男生第4页起锁定; 每位观看者点第 k 张图都打开第 k 张
        editProfile("13800000002", Arrays.asList("http://localhost/p0.jpg", "http://localhost/p1.jpg", "http://localhost/p2.jpg", "http://localhost/p3.jpg"),
                Arrays.asList("http://localhost/v0.mp4"), "");
        MainActivity main = startMain("13900000009");
        View page = openDetail(main, "10002").getView();
        // Banner index 3 is the fourth page; with the video at index 0 it holds picture p2, the
        // first locked page.
        View locked = bannerPage(page, 3);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_detail_qianbg).getVisibility());
        tap(locked);
        // Tapping a locked page shows the VIP prompt popup instead of starting the browser.
        assertEquals(main.getString(R.string.cwvipjkjssytpo), text(popup().getContentView(), R.id.tv_content));
        // 视频页不是图片：点它不打开看图
        tap(bannerPage(page, 0));
        // Nothing may be started after tapping the video page.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // Index 2 is the second picture, since picture number equals banner index minus one while
        // a video leads.
        tap(bannerPage(page, 2));
        Intent browse = started(main);
        // The index extra is looked up in the urls extra, which checks it points at p1 within the
        // picture list and not at the banner position.
        assertEquals("http://localhost/p1.jpg", browse.getStringArrayListExtra("urls").get(browse.getIntExtra("index", -1)));

        // 13900000007 is a VIP account, so banner index 4, picture p3, opens without a lock.
        MainActivity vip = startMain("13900000007");
        tap(bannerPage(openDetail(vip, "10002").getView(), 4));
        browse = started(vip);
        assertEquals("http://localhost/p3.jpg", browse.getStringArrayListExtra("urls").get(browse.getIntExtra("index", -1)));

        editProfile("13900000008", Arrays.asList("http://localhost/m0.jpg", "http://localhost/m1.jpg"), Arrays.asList("http://localhost/mv.mp4"), "");
        MainActivity girl = startMain("13800000004");
        // After the edit as 13900000008, a girl account opens member 10008; index 1 follows the
        // single video and so gives m0.
        tap(bannerPage(openDetail(girl, "10008").getView(), 1));
        browse = started(girl);
        assertEquals("http://localhost/m0.jpg", browse.getStringArrayListExtra("urls").get(browse.getIntExtra("index", -1)));
    }

    @Test
    public void followUnfollowAndFriendAddRemove() {
        MainActivity main = startMain("13900000007");
        UserDetailFragment detail = openDetail(main, "10001");
        View page = detail.getView();
        // The page starts out not followed; each tap below toggles it, and the label changes only
        // after the server replies, hence the waits.
        assertEquals(main.getString(R.string.guanzhu), text(page, R.id.tv_follow));
        tap(page.findViewById(R.id.bt_add_follow));
        waitUntil(() -> main.getString(R.string.yiguanzhu).equals(text(page, R.id.tv_follow)));
        tap(page.findViewById(R.id.bt_add_follow));
        waitUntil(() -> main.getString(R.string.guanzhu).equals(text(page, R.id.tv_follow)));

        // The popup showing before the tap is kept so it can be checked that the add-friend tap
        // brings no new popup for this VIP boy.
        PopupWindow before = popup();
        tap(page.findViewById(R.id.bt_add_friends));
        // 对方同意后, 主页重新可见时显示“解除好友”, 再点即解除
        login("13800000001");
        Result[] done = new Result[1];
        // Signed in as the other member, the request from 10007 (the account that sent it) is
        // answered with 1.
        RemoteService.getInstance().dealFriendsApply("10007", 1, callback(done));
        waitUntil(() -> done[0] != null);
        login("13900000007");
        assertTrue(popup() == before);
        // Calling onSupportVisible directly makes the page reload its friend state as if shown
        // again.
        detail.onSupportVisible();
        waitUntil(() -> main.getString(R.string.jiechuhaoyou).equals(text(page, R.id.tv_add_friends)));
        tap(page.findViewById(R.id.bt_add_friends));
        waitUntil(() -> main.getString(R.string.haoyou).equals(text(page, R.id.tv_add_friends)));
    }

    @Test
    public void addFriendNeedsVipBoyOrGoddess() {
        MainActivity boy = startMain("13900000009");
        tap(openDetail(boy, "10001").getView().findViewById(R.id.bt_add_friends));
        // A non-VIP boy gets the type_3 prompt text from the app config rather than a fixed
        // string.
        waitUntil(() -> popup() != null && AppContext.getConfig().getPrompt_list().getType_3().getContent().equals(text(popup().getContentView(), R.id.tv_content)));

        MainActivity girl = startMain("13800000004");
        tap(openDetail(girl, "10007").getView().findViewById(R.id.bt_add_friends));
        // The girl account gets the type_11 prompt instead.
        waitUntil(() -> AppContext.getConfig().getPrompt_list().getType_11().getContent().equals(text(popup().getContentView(), R.id.tv_content)));
    }

    @Test
    public void moreMenuComplainsAndBlacklists() {
        MainActivity main = startMain("13900000007");
        View page = openDetail(main, "10003").getView();
        // The right title icon opens the more-menu popup; it is tapped again before each later
        // menu action.
        tap(page.findViewById(R.id.title_right_iv));
        tap(popup().getContentView().findViewById(R.id.bt_complain));
        Intent complain = started(main);
        assertEquals(ComplainActivity.class.getName(), complain.getComponent().getClassName());
        // The complaint screen receives the viewed member's id.
        assertEquals("10003", complain.getStringExtra("member_id"));

        tap(page.findViewById(R.id.title_right_iv));
        // Before blacklisting, the menu button offers to add.
        assertEquals(main.getString(R.string.views_blacklist_add), text(popup().getContentView(), R.id.bt_blacklist));
        tap(popup().getContentView().findViewById(R.id.bt_blacklist));
        NearbyPagerFragment nearby = find(main.getSupportFragmentManager(), NearbyPagerFragment.class);
        RecyclerView recy = nearby.getView().findViewById(R.id.recy);
        // Each poll refreshes the Nearby list again; the always-true waitUntil is used only for
        // what it does before checking, giving the refresh a turn before the count is read.
        waitUntil(() -> {
            nearby.onRefresh();
            waitUntil(() -> true);
            // Blacklisting 10003 takes the list from 5 members to 4; removing it below brings it
            // back to 5.
            return recy.getAdapter().getItemCount() == 4;
        });
        tap(page.findViewById(R.id.title_right_iv));
        assertEquals(main.getString(R.string.views_blacklist_remove), text(popup().getContentView(), R.id.bt_blacklist));
        tap(popup().getContentView().findViewById(R.id.bt_blacklist));
        waitUntil(() -> {
            nearby.onRefresh();
            waitUntil(() -> true);
            return recy.getAdapter().getItemCount() == 5;
        });
    }

    @Test
    public void messageVoiceAndVideoButtons() {
        MainActivity main = startMain("13900000008");
        View page = openDetail(main, "10002").getView();
        // 13900000008 is a boy account, so the call throttle below applies.
        tapCall(page.findViewById(R.id.bt_voice_invite));
        assertTrue(callStarted(main).getBooleanExtra("is_voice", false));
        // 男生 3 秒内只能发起一次通话请求
        tap(page.findViewById(R.id.bt_video_invite));
        waitUntil(() -> true);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // tapCall, unlike the plain tap before it, does lead to a started call, this time a video
        // one.
        tapCall(page.findViewById(R.id.bt_video_invite));
        assertFalse(callStarted(main).getBooleanExtra("is_voice", false));
        tap(page.findViewById(R.id.bt_send_msg));
        Intent chat = started(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the whole member as a serializable extra.
        assertEquals("10002", ((MemberBean) chat.getSerializableExtra("MemberBean")).getMember_id());
        // Opening the chat also removes the detail page.
        waitUntil(() -> find(main.getSupportFragmentManager(), UserDetailFragment.class) == null);
    }

    @Test
    public void giftsReceivedListAndRewardRowThatExpires() {
        MainActivity main = startMain("13900000008");
        View page = openDetail(main, "10001").getView();
        // Member 10001 starts with two gifts received, all of them listed in the small gift row.
        assertEquals("收到的礼物（2）", text(page, R.id.tv_gift_num));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recy_gift)).getAdapter().getItemCount());
        tap(page.findViewById(R.id.bt_all_gift));
        View all = waitFor(main, GiftsReceivedFragment.class).getView();
        // The full list shows each gift's name and quantity per row.
        assertEquals("钻戒", text(row(all, R.id.recyclerview, 0), R.id.tv_name));
        assertEquals("x1", text(row(all, R.id.recyclerview, 1), R.id.tv_num));
        tap(all.findViewById(R.id.goback_rl));
        waitFor(main, UserDetailFragment.class);

        tap(page.findViewById(R.id.bt_dashang));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The first gift on the first page of the gift dialog's banner is chosen before sending.
        tap(row(dialog.findViewById(R.id.convenientBanner), R.id.recyclerview, 0).findViewById(R.id.rl_item));
        tap(dialog.findViewById(R.id.bt_send));
        android.widget.ListView msgs = page.findViewById(R.id.lv_chat_msg);
        // The first send adds one row to the page's message list.
        waitUntil(() -> msgs.getAdapter().getCount() == 1);
        // The time is taken before the second send, whose update is the last one the expiry is
        // measured from.
        long sentAt = System.currentTimeMillis();
        tap(dialog.findViewById(R.id.bt_send));
        // Sending the same gift again updates the existing row to x2 instead of adding a row.
        waitUntil(() -> "x2".equals(text(msgs.getAdapter().getView(0, null, msgs), R.id.tv_num)));
        assertEquals(1, msgs.getAdapter().getCount());
        // Two sends of one gift each take the received total from 2 to 4.
        waitUntil(() -> "收到的礼物（4）".equals(text(page, R.id.tv_gift_num)));
        // 最后一次更新 10 秒后礼物行消失
        waitUntil(() -> System.currentTimeMillis() - sentAt > 6000);
        // The count is polled down to 0 rather than checked at once, because the row goes 10 s
        // after its last update, later than the 6 s mark.
        waitUntil(() -> msgs.getAdapter().getCount() == 0);
    }

    @Test
    public void voiceIntroductionPlaysAndPauses() {
        String audio = "http://localhost/intro.mp3";
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; this gives the intro an 8000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(audio),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(8000, 0));
        // Member 13800000003 gets one picture, no videos and the audio URL.
        editProfile("13800000003", Arrays.asList("http://localhost/q0.jpg"), Arrays.asList(), audio);
        try {
            playAndPause();
        } finally {
            // Clears the audio again even when playAndPause fails.
            editProfile("13800000003", Arrays.asList("http://localhost/q0.jpg"), Arrays.asList(), "");
        }
    }

    private static void playAndPause() {
        MainActivity main = startMain("13900000007");
        View page = openDetail(main, "10003").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_voice_has).getVisibility());
        // The 8000 ms duration is shown as whole seconds followed by two backticks.
        waitUntil(() -> "8``".equals(text(page, R.id.tv_voice_time)));
        tap(page.findViewById(R.id.bt_voice));
        android.widget.ImageView anim = page.findViewById(R.id.img_voice_anim);
        // The first tap plays the intro and runs the voice animation.
        assertTrue(((android.graphics.drawable.AnimationDrawable) anim.getDrawable()).isRunning());
        tap(page.findViewById(R.id.bt_voice));
        // The second tap pauses, and the animation is replaced by a drawable that is not an
        // AnimationDrawable.
        assertFalse(anim.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
    }

    @Test
    public void unlockContactPaysOnceAndCopies() {
        MainActivity main = startMain("13900000008");
        View page = openDetail(main, "10002").getView();
        tap(page.findViewById(R.id.bt_see_qq));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The first tap opens a pay dialog titled for unlocking the QQ number.
        assertEquals(main.getString(R.string.jiesuoqqhao), text(dialog.findViewById(android.R.id.content), R.id.tv_title));
        tap(dialog.findViewById(R.id.bt_give));
        // After paying, the contact popup shows member 10002's number.
        waitUntil(() -> popup() != null && "110002".equals(text(popup().getContentView(), R.id.tv_contact)));
        tap(popup().getContentView().findViewById(R.id.bt_copy));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("110002", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.fuzhichenggong), toast());
        // 已解锁: 再点直接显示, 不再付费
        PopupWindow copy = popup();
        tap(page.findViewById(R.id.bt_see_qq));
        // The second tap shows a new contact popup, while the latest dialog is still the first
        // one, so no new pay dialog was opened.
        assertTrue(popup() != copy);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void unlockContactWithoutCoinsOffersRecharge() {
        // 13900000010 is an account whose unlock attempt leads to recharge.
        MainActivity main = startMain("13900000010");
        View page = openDetail(main, "10001").getView();
        tap(page.findViewById(R.id.bt_see_wechat));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.bt_give));
        // Paying without enough coins closes the unlock dialog and opens a different, showing
        // dialog with the type_23 prompt.
        assertFalse(dialog.isShowing());
        android.app.Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge != dialog && recharge.isShowing());
        assertEquals(AppContext.getConfig().getPrompt_list().getType_23().getContent(), text(recharge.findViewById(android.R.id.content), R.id.tv_toast));
    }

    @Test
    public void bannedMemberNoticeGoesBack() {
        MainActivity main = startMain("13900000007");
        View list = find(main.getSupportFragmentManager(), NearbyPagerFragment.class).getView();
        row(list, R.id.recy, 0);
        // The ban is set after the list has loaded, so 10006 is still listed and its row can be
        // tapped.
        server.setBanned("10006", true);
        try {
            RecyclerView recy = list.findViewById(R.id.recy);
            for (int i = 0; i < recy.getAdapter().getItemCount(); i++) {
                if (((NearbyFriendsAdapter) recy.getAdapter()).getMemberBean(i).getMember_id().equals("10006")) {
                    // The loop does not stop at a match; each row with id 10006 is tapped.
                    tap(row(list, R.id.recy, i));
                }
            }
            waitUntil(() -> popup() != null && "该用户因违规使用，被封禁账号".equals(text(popup().getContentView(), R.id.tv_toast)));
            tap(popup().getContentView().findViewById(R.id.bt_sure));
            // Confirming the ban notice removes the detail page.
            waitUntil(() -> find(main.getSupportFragmentManager(), UserDetailFragment.class) == null);
        } finally {
            // Lifts the ban even if an assertion above failed.
            server.setBanned("10006", false);
        }
    }
}
