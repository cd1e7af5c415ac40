/*
 * Robolectric tests that drive the messages tab of MainActivity. Each test opens a session with
 * ChatJobsTest's start, has peers send IM messages with peerSends, and opens the tab through the
 * bottom bar. It then checks the list rows, the unread badge and which fragment or activity comes
 * up. The static helpers find fragments by walking nested fragment managers breadth-first, read a
 * row by asking the adapter for a fresh view, and drive a long-press context menu. find and
 * contextMenu are public so other test classes can reuse them, and ChatJobsTest's clearIm runs
 * before every test here.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;

import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;

import static ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.peerSends;
import static ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs M1-M4: the messages tab (conversations, system messages, banner, friends). */
public class MessageJobsTest extends AppTestCase {

    /**
     * clearIm is an instance method of ChatJobsTest, so a throwaway instance is created just to
     * run it before each test in this class.
     */
    @org.junit.Before
    public void clearIm() throws Exception {
        new ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest().clearIm();
    }

    /** The first attached fragment of the class, searched through all child managers. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // The queue starts with the activity's own fragments and grows level by level, so a match
        // in an outer manager is returned before any nested match.
        java.util.Deque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.poll();
            if (type.isInstance(f)) return (T) f;
            // Only fragments that are added have their child managers searched; children of a
            // detached fragment are never visited.
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        // No match gives null, which is what the waitUntil conditions in the tests compare
        // against.
        return null;
    }

    /** Opens the messages tab and returns the conversations page. */
    static MsgTabFragment messagesTab(MainActivity main) {
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(1).performClick();
        // Waits for both the fragment and its view, because callers call getView().findViewById
        // right away.
        waitUntil(() -> find(main, MsgTabFragment.class) != null && find(main, MsgTabFragment.class).getView() != null);
        return find(main, MsgTabFragment.class);
    }

    /** The bottom bar's unread badge on the messages tab ("" when hidden). */
    static String badge(MainActivity main) {
        // Bottom-bar item 1 is the second tab, the messages tab.
        ViewGroup tab = ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(1);
        for (int i = 0; i < tab.getChildCount(); i++) {
            View v = tab.getChildAt(i);
            // The badge is taken to be the first child TextView whose text is all digits. A
            // visible "2" returns "2", and the same view hidden returns "".
            if (v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+")) {
                return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
            }
        }
        // A tab with no numeric TextView, for example one whose badge text is empty, counts as no
        // badge.
        return "";
    }

    static String row(ListView list, int position, int id) {
        // Passing null as convertView makes the adapter build a new row, so the current data can
        // be read without laying the ListView out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationsLoadUpdateAndOpen() {
        // One text from 10001 should give one conversation, an unread count of 1 on the row and a
        // badge of 1.
        MainActivity main = start("13900000007");
        peerSends("10001", "你好");
        MsgTabFragment tab = messagesTab(main);
        ListView list = tab.getView().findViewById(R.id.list);
        // Waits for the peer's name as well as the count, so the assertions below run only once
        // row 0 shows it.
        waitUntil(() -> list.getAdapter().getCount() == 1 && row(list, 0, R.id.name).equals("小雨"));
        assertEquals("你好", row(list, 0, R.id.tv_content));
        assertEquals("1", row(list, 0, R.id.tv_num));
        assertEquals("1", badge(main));
        peerSends("10002", "在吗");
        // 10002's newer message puts its conversation at row 0 and moves 10001 to position 1. The
        // badge sums both unread counts, 1 + 1 = 2.
        waitUntil(() -> list.getAdapter().getCount() == 2 && row(list, 0, R.id.name).equals("思思"));
        assertEquals("2", badge(main));
        shadowOf(list).performItemClick(1);
        // Robolectric only records the started activity, so the test reads the intent and checks
        // its target class and the peer id under "identify".
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("identify"));
    }

    /** Long-presses row position of the list and picks the context menu item titled title. */
    public static void contextMenu(ListView list, int position, String title) {
        // ListView creates child views only after measure and layout. The 720x1280 exact size
        // gives it rows to long-press, and subtracting getFirstVisiblePosition maps an adapter
        // position to a child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        // The context menu comes up as the latest AlertDialog. Its items are matched by their
        // toString text, and every item with that title is clicked.
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(items).performItemClick(i);
            }
        }
        // Runs the work the menu action posted, so the caller can assert on the result straight
        // away.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteOneDeleteAllMarkRead() {
        MainActivity main = start("13900000007");
        peerSends("10001", "你好");
        peerSends("10002", "在吗");
        peerSends("10003", "嗨");
        MsgTabFragment tab = messagesTab(main);
        ListView list = tab.getView().findViewById(R.id.list);
        // Three peers with one message each give three conversations and a badge of 3.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("3", badge(main));
        contextMenu(list, 0, main.getString(R.string.conversation_del));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", badge(main));
        // bt_read clears every unread count. The test checks this both on the badge and directly
        // in the IM SDK for 10001's C2C conversation.
        click(main, R.id.bt_read);
        assertEquals("", badge(main));
        // Appending "" turns the unread number into a String so it compares with "0".
        assertEquals("0", com.tencent.imsdk.TIMManager.getInstance().getConversation(com.tencent.imsdk.TIMConversationType.C2C, "10001")
                .getUnreadMessageNum() + "");
        click(main, R.id.bt_delete);
        // bt_delete asks for confirmation in a popup window. Only after bt_sure and an idle loop
        // are both the list and the SDK conversation list empty.
        android.widget.PopupWindow confirm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.bt_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, com.tencent.imsdk.TIMManager.getInstance().getConversationList().size());
    }

    @Test
    public void bannerSysMsgAndSvipAd() {
        MainActivity main = start("13900000007");
        MsgTabFragment tab = messagesTab(main);
        View page = tab.getView().findViewById(R.id.convenientBanner);
        // 男士 banner1 第一页：成为女神
        ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0).performClick();
        // The banner click is expected to push BecomeGodFragment; going back returns to the tab,
        // and closing the banner hides rl_banner.
        waitUntil(() -> find(main, ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment.class) != null);
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main, R.id.bt_close_banner);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rl_banner).getVisibility());

        // new_sys_iv is visible before SysMsgFragment is opened. After going back it is waited for
        // rather than asserted at once, because it turns GONE only later.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.new_sys_iv).getVisibility());
        click(main, R.id.bt_sys_msg);
        waitUntil(() -> find(main, SysMsgFragment.class) != null);
        main.onBackPressed();
        waitUntil(() -> tab.getView().findViewById(R.id.new_sys_iv).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_svip_ad).getVisibility());
        click(main, R.id.rl_svip_ad);
        // The SVIP ad asks for confirmation in a popup; bt_sure leads to VipCenterFragment.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure).performClick();
        waitUntil(() -> find(main, ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment.class) != null);
    }

    @Test
    public void friendsPage() {
        MainActivity main = start("13900000007");
        MsgTabFragment tab = messagesTab(main);
        // tab_rl2 switches to the friends page. With no friends, the find-friends button appears
        // and leads to BoyTabFragment on the home tab.
        click(main, R.id.tab_rl2);
        FriendsPagerFragment friends = find(main, FriendsPagerFragment.class);
        waitUntil(() -> friends.getView().findViewById(R.id.bt_find_friends).getVisibility() == View.VISIBLE);
        click(main, R.id.bt_find_friends);
        waitUntil(() -> find(main, ccc.ooo.cn.yiyapp.ui.fragment.home.BoyTabFragment.class).isSupportVisible());

        // 10001 接受 10007 的好友申请后，下拉刷新出现她
        ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.await(c -> ccc.ooo.cn.yiyapp.http.RemoteService.getInstance().applyFriend("10001", c));
        // login swaps the stored member. The apply is sent as the member that start logged in,
        // accepted by 13800000001 with dealFriendsApply("10007", 1), and then the viewer logs back
        // in.
        login("13800000001");
        ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.await(c -> ccc.ooo.cn.yiyapp.http.RemoteService.getInstance().dealFriendsApply("10007", 1, c));
        login("13900000007");
        // onRefresh is called directly instead of through a pull gesture.
        friends.onRefresh();
        android.support.v7.widget.RecyclerView recy = friends.getView().findViewById(R.id.recy);
        waitUntil(() -> recy.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, friends.getView().findViewById(R.id.empty_ll).getVisibility());
        // RecyclerView creates children only after measure and layout, and getChildAt(0) needs the
        // first row.
        recy.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 720, 1280);
        assertEquals("小雨", ((TextView) recy.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        recy.getChildAt(0).performClick();
        waitUntil(() -> find(main, ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment.class) != null);
    }

    @Test
    public void hiddenTypesAndUnread() {
        MainActivity main = start("13900000007");
        peerSends("10001", "你好");
        peerSends("10002", "在吗");
        ListView list = messagesTab(main).getView().findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 2 && row(list, 0, R.id.name).equals("思思"));
        // 通话信令（type 6）不把会话顶到最上面
        peerSends("10001", ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.custom("{\"type\":\"5\"}"), ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.custom("{\"type\":\"6\"}"));
        // The type 5 and type 6 custom messages from 10001 leave 10002 at row 0. Row 1 still
        // previews "你好", so neither message changes order or preview text.
        assertEquals("思思", row(list, 0, R.id.name));
        assertEquals("你好", row(list, 1, R.id.tv_content));
        // 聊天里只有文字（和收费提示），离开后这个会话已读
        shadowOf(list).performItemClick(1);
        org.robolectric.android.controller.ActivityController<ChatActivity> chat =
                org.robolectric.Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView messages = chat.get().findViewById(R.id.list);
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        // Ends the chat's lifecycle and cycles MainActivity through pause and resume. The badge
        // then drops from 2 to 1, leaving only 10002's unread message, which row 0 still shows.
        chat.pause().stop().destroy();
        ccc.ooo.cn.yiyapp.im.ui.ChatJobsTest.mainController.pause().resume();
        waitUntil(() -> badge(main).equals("1"));
        assertEquals("1", row(list, 0, R.id.tv_num));
    }
}
