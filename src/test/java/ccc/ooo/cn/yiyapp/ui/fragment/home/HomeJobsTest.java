/*
 * Drives the home tabs of MainActivity under Robolectric with one scenario per test. Each test
 * logs a member in through startMain, finds fragments by walking the fragment tree, waits for
 * lists to fill, taps views, and then checks texts, toasts, popups, dialogs and started
 * activities. The static helpers share the paused main looper: tap and idle run its queued work,
 * and conditions passed to waitUntil can only turn true as that work runs. tapCall keeps a
 * class-wide timestamp across tests. Some tests swap global state (a server URL system property,
 * RxJava's computation scheduler, a server ban flag) and restore it in finally blocks.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ilive.RoomActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H7: a boy's and a girl's home tab, from MainActivity with a member logged in at the stand-in. */
public class HomeJobsTest extends AppTestCase {

    /** Logs the member in, starts MainActivity and lets the home tab load. */
    public static MainActivity startMain(String phone) {
        // Login comes before the activity is built, so MainActivity's creation already runs with
        // the member logged in; idle(2) then lets the first loads of the home tab land before
        // callers look for fragments.
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2);
        return main;
    }

    public static void idle(int seconds) {
        // idleFor advances the paused main looper's clock by the given span and runs every task
        // due within it, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first search: each fragment is tested before its children, so when several match,
        // the first in the outer manager's list order wins. A tab held in MainFragment's child
        // manager is reached through the recursive call. Returns null when nothing matches at any
        // depth.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The fragment once the app's navigation has started it and it is resumed. */
    public static <T extends Fragment> T waitFor(MainActivity main, Class<T> type) {
        // find is re-run on every poll because fragments can be added or replaced in between.
        // isResumed excludes a fragment that is attached but has not yet passed onResume. idle(1)
        // then lets its first posted work run before callers read the view.
        waitUntil(() -> find(main.getSupportFragmentManager(), type) != null && find(main.getSupportFragmentManager(), type).isResumed());
        idle(1);
        return find(main.getSupportFragmentManager(), type);
    }

    /** The row at a position of a list, once its rows have arrived (laid out again, so adapter positions are valid). */
    public static View row(View root, int recyId, int position) {
        // The null check guards the cast, and the count test is strict, so position 0 needs at
        // least one item.
        waitUntil(() -> root.findViewById(recyId) != null && ((RecyclerView) root.findViewById(recyId)).getAdapter().getItemCount() > position);
        RecyclerView recy = root.findViewById(recyId);
        // Measuring and laying out at an exact 1080 by 6000 pixels makes the RecyclerView bind
        // rows at once, without waiting for a frame. The tall height keeps several rows laid out,
        // so holders exist for later positions as long as they fit.
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 6000);
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view as a user would and lets the main looper run (ButterKnife takes one tap per frame). */
    public static void tap(View view) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here. idle() then runs the work the click posted, but not delayed tasks.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner page at a position, as shown after the user swipes to it. */
    public static View bannerPage(View root, int position) {
        com.bigkoo.convenientbanner.ConvenientBanner banner = root.findViewById(R.id.convenientBanner);
        // The banner's first child is taken as its ViewPager. After setFirstItemPos, the pager is
        // measured and laid out so its children get real positions.
        banner.setFirstItemPos(position);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1080);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the child whose left edge equals the pager's current scroll
            // offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no laid-out child sits at the scroll offset, for example when the pager
        // holds no pages.
        throw new AssertionError("no page " + position);
    }

    /**
     * Wall-clock milliseconds of the last tapCall. It starts at 0, so the first call never waits,
     * and because it is static it carries over between tests in the same JVM.
     */
    private static long lastCall;

    /** Taps a call button; a boy may ask for one call in 3 s (MyUtils.canRequestVideo), so this waits out the last one. */
    public static void tapCall(View button) {
        // Compares System.currentTimeMillis, real time that looper idling does not advance, so
        // this can hold the test for about 3.1 s. The extra 100 ms is margin over the 3 s limit.
        // The stamp is taken after the tap and its looper work.
        waitUntil(() -> System.currentTimeMillis() - lastCall > 3100);
        tap(button);
        lastCall = System.currentTimeMillis();
    }

    public static PopupWindow popup() {
        // Returns the most recently shown popup. Tests therefore keep the previous reference and
        // wait for a different one, since an older popup would otherwise satisfy the check.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String text(View root, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the call screen the app starts and returns the member it calls. */
    public static Intent callStarted(MainActivity main) {
        // Peeking does not consume the intent; getNextStartedActivity then removes it, so later
        // checks only see activities started afterwards. Only the target class is asserted.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), call.getComponent().getClassName());
        return call;
    }

    @Test
    public void boyHomePagesAndFindFriendsJump() {
        MainActivity main = startMain("13900000007");
        BoyTabFragment tab = find(main.getSupportFragmentManager(), BoyTabFragment.class);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // Four pages, with the first selected at start.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.line_view1).getVisibility());
        tap(tab.getView().findViewById(R.id.title_tv4));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.line_view1).getVisibility());
        // 消息页好友栏的“去找朋友”回到交友页的活跃页
        ccc.ooo.cn.yiyapp.ui.view.BottomBar bar = main.findViewById(R.id.bottomBar);
        // Bottom bar item 1 opens the messages area. The boy tab is hidden rather than removed, so
        // the tab and pager references taken earlier stay valid after the jump back.
        tap(bar.getItem(1));
        View friends = waitFor(main, ccc.ooo.cn.yiyapp.ui.fragment.message.FriendsPagerFragment.class).getView();
        assertTrue(tab.isHidden());
        tap(friends.findViewById(R.id.bt_find_friends));
        assertFalse(tab.isHidden());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void nearbyGreetsOnceCallsAndOpensDetail() {
        MainActivity main = startMain("13900000009");
        NearbyPagerFragment nearby = find(main.getSupportFragmentManager(), NearbyPagerFragment.class);
        // Waits for the nearby list and lays it out before reading the first row.
        View first = row(nearby.getView(), R.id.recy, 0);
        assertEquals("露露", text(first, R.id.tv_name));
        assertEquals("21/160cm", text(first, R.id.tv_age_height));
        tap(first.findViewById(R.id.bt_chat));
        assertEquals("已给露露打招呼", toast());
        // After a greeting, isNotHi reports false for that member id.
        assertFalse(AppContext.getInstance().isNotHi("10004"));
        // 配置里没有恭维语时发 "Hi"
        assertEquals("Hi", ((com.tencent.imsdk.TIMTextElem) com.tencent.imsdk.TIMManager.getInstance()
                .getConversation(com.tencent.imsdk.TIMConversationType.C2C, "10004").getLastMsgs(1).get(0).getElement(0)).getText());
        // The row is fetched again through a fresh layout. The toast count staying at 1 shows that
        // a repeat greeting adds no new toast.
        tap(row(nearby.getView(), R.id.recy, 0).findViewById(R.id.bt_chat));
        assertEquals(1, ShadowToast.shownToastCount());

        // The started intent carries the member as a serializable extra under "MemberBean"; its id
        // must match the greeted member.
        tapCall(row(nearby.getView(), R.id.recy, 0).findViewById(R.id.bt_video));
        assertEquals("10004", ((ccc.ooo.cn.yiyapp.entity.MemberBean) callStarted(main).getSerializableExtra("MemberBean")).getMember_id());

        // Tapping the row itself, rather than a button in it, opens the member's detail.
        tap(row(nearby.getView(), R.id.recy, 0));
        UserDetailFragment detail = waitFor(main, UserDetailFragment.class);
        assertEquals("露露", text(detail.getView(), R.id.tv_name));
    }

    @Test
    public void nearbyRecommendAndGreetAllAreForVips() {
        MainActivity main = startMain("13900000009");
        NearbyPagerFragment nearby = find(main.getSupportFragmentManager(), NearbyPagerFragment.class);
        row(nearby.getView(), R.id.recy, 0);
        // For this member the recommendation tap shows a prompt with a string resource. Confirming
        // it opens VipCenterFragment.
        tap(nearby.getView().findViewById(R.id.bt_recommendation));
        assertEquals(main.getString(R.string.cwvipckysqrj), text(popup().getContentView(), R.id.tv_content));
        tap(popup().getContentView().findViewById(R.id.bt_sure));
        assertNotNull(waitFor(main, ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment.class));

        // Kept so the wait below passes only when greet-all shows a new popup. Its text must match
        // the type_2 prompt content from the loaded config.
        PopupWindow before = popup();
        tap(nearby.getView().findViewById(R.id.bt_hi));
        waitUntil(() -> popup() != before);
        assertEquals(AppContext.getConfig().getPrompt_list().getType_2().getContent(), text(popup().getContentView(), R.id.tv_content));
    }

    @Test
    public void nearbyVipAppliesAndGreetsAll() {
        MainActivity main = startMain("13900000007");
        NearbyPagerFragment nearby = find(main.getSupportFragmentManager(), NearbyPagerFragment.class);
        row(nearby.getView(), R.id.recy, 0);
        tap(nearby.getView().findViewById(R.id.bt_recommendation));
        // The apply result arrives asynchronously, so the test waits until the newest popup
        // carries a tv_toast view.
        waitUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.tv_toast) != null);
        assertEquals("申请成功，您将出现在推荐列表中", text(popup().getContentView(), R.id.tv_toast));
        tap(nearby.getView().findViewById(R.id.bt_hi));
        // The greet-all confirmation is a toast, waited for because it appears only after the
        // async work finishes.
        waitUntil(() -> main.getString(R.string.ygzxnsdzh).equals(toast()));
    }

    @Test
    public void nearbyNetworkFailureShowsErrorPanelAndRetryReloads() {
        MainActivity main = startMain("13900000009");
        NearbyPagerFragment nearby = find(main.getSupportFragmentManager(), NearbyPagerFragment.class);
        RecyclerView recy = nearby.getView().findViewById(R.id.recy);
        row(nearby.getView(), R.id.recy, 0);
        settleRequests(); // a load still under way would answer after the failure and hide the panel
        // The saved value is restored in finally even if the wait or assertion throws. Otherwise
        // later tests would keep the dead address on port 1 of localhost.
        String url = System.getProperty("yiyapp.main_url");
        System.setProperty("yiyapp.main_url", "http://localhost:1");
        try {
            nearby.onRefresh();
            waitUntil(() -> nearby.getView().findViewById(R.id.error_ll).getVisibility() == View.VISIBLE);
            // After the failed refresh, the list holds no rows.
            assertEquals(0, recy.getAdapter().getItemCount());
        } finally {
            System.setProperty("yiyapp.main_url", url);
        }
        // The retry tap runs with the URL already restored, so rows return and the error panel
        // goes back to GONE.
        tap(nearby.getView().findViewById(R.id.error_ll));
        waitUntil(() -> recy.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, nearby.getView().findViewById(R.id.error_ll).getVisibility());
    }

    @Test
    public void recommendShowsPageOpensDetailCallsAndSendsGift() {
        MainActivity main = startMain("13900000008");
        BoyTabFragment tab = find(main.getSupportFragmentManager(), BoyTabFragment.class);
        // title_tv2 switches the boy tab to the recommend page.
        tap(tab.getView().findViewById(R.id.title_tv2));
        RecommendPagerFragment recommend = find(main.getSupportFragmentManager(), RecommendPagerFragment.class);
        View page = recommend.getView();
        row(page, R.id.recycler, 0);
        // The header text fills in separately from the list, so the test waits for a non-empty
        // name.
        waitUntil(() -> text(page, R.id.tv_nike_name).length() > 0);
        assertEquals("小雨", text(page, R.id.tv_nike_name));
        assertEquals("22岁", text(page, R.id.tv_age));
        assertEquals(main.getString(R.string.yutashipin), text(page, R.id.tv_video_free));

        tapCall(page.findViewById(R.id.bt_video));
        callStarted(main);

        tap(page.findViewById(R.id.bt_gift));
        // The gift dialog opens asynchronously. Its gift grid sits inside the dialog's banner, so
        // row searches from that banner view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View gift = row(dialog.findViewById(R.id.convenientBanner), R.id.recyclerview, 0);
        tap(gift.findViewById(R.id.rl_item));
        tap(dialog.findViewById(R.id.bt_send));
        android.widget.ListView msgs = page.findViewById(R.id.lv_chat_msg);
        waitUntil(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, only to read what the adapter
        // shows for the single sent gift.
        View giftRow = msgs.getAdapter().getView(0, null, msgs);
        assertEquals("x1", text(giftRow, R.id.tv_num));

        // sign_ll opens the shown member's detail.
        tap(page.findViewById(R.id.sign_ll));
        assertEquals("小雨", text(waitFor(main, UserDetailFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void activeGridShowsCallableMembersAndOpensDetail() {
        MainActivity main = startMain("13900000007");
        // Switches pages directly through toActivePage; idle(1) lets the switch and the list
        // request settle.
        find(main.getSupportFragmentManager(), BoyTabFragment.class).toActivePage();
        idle(1);
        ActivePagerFragment active = find(main.getSupportFragmentManager(), ActivePagerFragment.class);
        View first = row(active.getView(), R.id.recy, 0);
        RecyclerView recy = active.getView().findViewById(R.id.recy);
        // 在线的 5 位女生(10005 封禁且离线, 不在)
        assertEquals(5, recy.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.shipinzaixian), text(first, R.id.state_name));
        // The name is read before the tap, so the detail can be matched against the same row.
        String name = text(first, R.id.tv_name);
        tap(first);
        assertEquals(name, text(waitFor(main, UserDetailFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void weeklyRankingForBoyAndGirl() {
        MainActivity main = startMain("13900000007");
        // title_tv4 is page index 3, the weekly ranking.
        tap(find(main.getSupportFragmentManager(), BoyTabFragment.class).getView().findViewById(R.id.title_tv4));
        WeeklyPagerFragment weekly = find(main.getSupportFragmentManager(), WeeklyPagerFragment.class);
        View page = weekly.getView();
        waitUntil(() -> text(page, R.id.tv_nike_name1).length() > 0);
        // 女神榜: 收到礼物最多的前三在头部, 其余在列表
        assertEquals("小雨", text(page, R.id.tv_nike_name1));
        assertEquals("晓晓", text(row(page, R.id.recy, 0), R.id.tv_name));
        // Switches the ranking to the rich list; the header changes only after its load, hence the
        // wait.
        tap(page.findViewById(R.id.tv_rich_list));
        waitUntil(() -> "大伟".equals(text(page, R.id.tv_nike_name1)));
        assertEquals("阿杰", text(page, R.id.tv_nike_name2));
        // The third header slot is empty in this data, so tapping it only shows a toast.
        tap(page.findViewById(R.id.img_head3));
        assertEquals("虚位以待", toast());
        tap(page.findViewById(R.id.img_head1));
        assertEquals("大伟", text(waitFor(main, UserDetailFragment.class).getView(), R.id.tv_name));

        // A second MainActivity is built in the same test with a girl logged in. All lookups
        // afterwards go through its own fragment manager.
        MainActivity girl = startMain("13800000004");
        GirlTabFragment tab = find(girl.getSupportFragmentManager(), GirlTabFragment.class);
        tap(tab.getView().findViewById(R.id.tab_rl1));
        View girlPage = find(girl.getSupportFragmentManager(), WeeklyPagerFragment.class).getView();
        waitUntil(() -> "小雨".equals(text(girlPage, R.id.tv_nike_name1)));
        tap(row(girlPage, R.id.recy, 0));
        assertEquals("晓晓", text(waitFor(girl, UserDetailFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void girlHomeTabsGreetingSetupAndSearch() {
        MainActivity main = startMain("13800000004");
        GirlTabFragment tab = find(main.getSupportFragmentManager(), GirlTabFragment.class);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // The girl's tab starts on page 1, not page 0.
        assertEquals(1, pager.getCurrentItem());
        tap(tab.getView().findViewById(R.id.tab_rl1));
        assertEquals(0, pager.getCurrentItem());
        tap(tab.getView().findViewById(R.id.tab_rl2));
        assertEquals(1, pager.getCurrentItem());

        tap(tab.getView().findViewById(R.id.bt_setup));
        PopupWindow hiSet = popup();
        assertEquals(main.getString(R.string.quedingshezhi), text(hiSet.getContentView(), R.id.bt_sure));
        // Confirming with an empty input shows a toast and leaves the popup open.
        tap(hiSet.getContentView().findViewById(R.id.bt_sure));
        assertEquals(main.getString(R.string.nrbnwk), toast());
        assertTrue(hiSet.isShowing());
        ((EditText) hiSet.getContentView().findViewById(R.id.et_input)).setText("晚上好");
        // With text entered, confirming closes the popup and stores the text under hi_content.
        tap(hiSet.getContentView().findViewById(R.id.bt_sure));
        assertFalse(hiSet.isShowing());
        assertEquals("晚上好", AppContext.getInstance().getProperties("hi_content"));

        tap(tab.getView().findViewById(R.id.search_rl));
        View search = waitFor(main, SearchMemberFragment.class).getView();
        ((EditText) search.findViewById(R.id.et_search)).setText("阿杰");
        tap(search.findViewById(R.id.bt_search));
        android.widget.ListView list = search.findViewById(R.id.list);
        // The search result arrives asynchronously. The single row shows the found member's id,
        // and performItemClick opens their detail.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View found = list.getAdapter().getView(0, null, list);
        assertEquals("ID:10007", text(found, R.id.id_tv));
        list.performItemClick(found, 0, 0);
        assertEquals("阿杰", text(waitFor(main, UserDetailFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void ktalkGreetsManOnceOverImCallsAndFollowsBanner() {
        // 上次启动已保存的配置（含 banner3），KTalk 首次创建时即可显示 banner
        login("13800000001");
        // A one-element array lets the anonymous callback hand back its result, since the local
        // itself must stay effectively final. onError does nothing, so a failed request leaves the
        // slot null and the wait below never passes.
        final Object[] config = new Object[1];
        ccc.ooo.cn.yiyapp.http.RemoteService.getInstance().getAppSystemInfo(new ccc.ooo.cn.yiyapp.listener.HttpDataCallback() {
            @Override
            public void onResult(ccc.ooo.cn.yiyapp.entity.Result result) {
                config[0] = result.getDatas();
            }

            @Override
            public void onError(String error) {
            }
        });
        waitUntil(() -> config[0] != null);
        // Assigned before startMain, so the KTalk page reads this config when it is first created.
        ccc.ooo.cn.yiyapp.AppContext.config = (ccc.ooo.cn.yiyapp.entity.SysConfig) config[0];
        // startMain logs the same member in again before building the activity.
        MainActivity main = startMain("13800000001");
        KTalkPagerFragment ktalk = find(main.getSupportFragmentManager(), KTalkPagerFragment.class);
        View first = row(ktalk.getView(), R.id.recy, 0);
        String name = text(first, R.id.tv_name);
        // Greeting opens an input popup; the entered text becomes the IM message checked below.
        tap(first.findViewById(R.id.bt_chat));
        PopupWindow hiSet = popup();
        ((EditText) hiSet.getContentView().findViewById(R.id.et_input)).setText("你好呀");
        tap(hiSet.getContentView().findViewById(R.id.bt_sure));
        waitUntil(() -> ("已给" + name + "打招呼").equals(toast()));
        assertEquals(1, ShadowToast.shownToastCount());
        // The member's id is read from the adapter's first entry, the same row that was greeted.
        String manId = ((ccc.ooo.cn.yiyapp.adapter.KTalkFriendsAdapter) ((RecyclerView) ktalk.getView().findViewById(R.id.recy)).getAdapter()).getMemberBean(0).getMember_id();
        assertEquals("你好呀", ((com.tencent.imsdk.TIMTextElem) com.tencent.imsdk.TIMManager.getInstance()
                .getConversation(com.tencent.imsdk.TIMConversationType.C2C, manId).getLastMsgs(1).get(0).getElement(0)).getText());
        tap(row(ktalk.getView(), R.id.recy, 0).findViewById(R.id.bt_chat));
        // idle(1) gives any delayed toast time to appear before the count is checked.
        idle(1);
        assertEquals(1, ShadowToast.shownToastCount());

        // A plain tap is used here, not tapCall, so no wait for the call spacing is applied.
        tap(row(ktalk.getView(), R.id.recy, 0).findViewById(R.id.bt_video));
        callStarted(main);

        tap(ktalk.getView().findViewById(R.id.bt_hi));
        waitUntil(() -> main.getString(R.string.ygzxhydzh).equals(toast()));

        // banner3 第一张: jump_type 1 -> 网页
        tap(bannerPage(ktalk.getView(), 0));
        // The call intent was already consumed by callStarted, so the next started activity is the
        // one from the banner tap.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ccc.ooo.cn.yiyapp.ui.activity.WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void ktalkNonGoddessIsSentToBecomeGoddess() {
        MainActivity main = startMain("13800000004");
        KTalkPagerFragment ktalk = find(main.getSupportFragmentManager(), KTalkPagerFragment.class);
        // A greeting text is stored first. The greet tap then ends at the type_10 prompt, and the
        // member stays un-greeted per isNotHi.
        AppContext.getInstance().setProperties("hi_content", "你好");
        PopupWindow before = popup();
        tap(row(ktalk.getView(), R.id.recy, 0).findViewById(R.id.bt_chat));
        waitUntil(() -> popup() != before);
        assertEquals(AppContext.getConfig().getPrompt_list().getType_10().getContent(), text(popup().getContentView(), R.id.tv_content));
        RecyclerView recy = ktalk.getView().findViewById(R.id.recy);
        assertTrue(AppContext.getInstance().isNotHi(((ccc.ooo.cn.yiyapp.adapter.KTalkFriendsAdapter) recy.getAdapter()).getMemberBean(0).getMember_id()));

        tap(ktalk.getView().findViewById(R.id.bt_recommendation));
        // Confirming this prompt opens BecomeGodFragment.
        assertEquals("成为女神，才可申请热荐", text(popup().getContentView(), R.id.tv_content));
        tap(popup().getContentView().findViewById(R.id.bt_sure));
        assertNotNull(waitFor(main, ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment.class));
    }

    @Test
    public void ktalkRefreshesEvery30sForGoddess() {
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        // Every later request for the computation scheduler gets the test clock. It is installed
        // before startMain so the page's 30 s polling is built on it and fires only when the clock
        // is advanced.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            MainActivity main = startMain("13800000001");
            RecyclerView recy = find(main.getSupportFragmentManager(), KTalkPagerFragment.class).getView().findViewById(R.id.recy);
            waitUntil(() -> recy.getAdapter().getItemCount() == 4);
            settleRequests(); // a load still under way would answer after the poll with the banned member
            server.setBanned("10009", true);
            // Advancing 30 s fires one poll, whose reload drops the banned member: 4 rows become
            // 3.
            clock.advanceTimeBy(30, java.util.concurrent.TimeUnit.SECONDS);
            waitUntil(() -> recy.getAdapter().getItemCount() == 3);
        } finally {
            server.setBanned("10009", false);
            // Clears all RxJava plugin hooks so later tests use real schedulers again.
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }

    @Test
    public void girlHomeIsRestoredNotAddedAgainWhenRecreated() {
        login("13800000001");
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2);
        // recreate destroys the activity and rebuilds it from its saved state.
        controller.recreate();
        idle(2);
        FragmentManager tabs = find(controller.get().getSupportFragmentManager(), ccc.ooo.cn.yiyapp.ui.fragment.MainFragment.class).getChildFragmentManager();
        // MainFragment's child manager must still hold exactly four fragments, with the girl tab
        // first; adding the tab a second time on restore would push the count above four.
        assertEquals(4, tabs.getFragments().size());
        assertTrue(tabs.getFragments().get(0) instanceof GirlTabFragment);
    }
}
