package ccc.ooo.cn.yiyapp.ui.fragment.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.callStarted;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.find;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.popup;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.row;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.startMain;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.tap;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.text;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.toast;
import static ccc.ooo.cn.yiyapp.ui.fragment.home.HomeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs U1-U8: the member page, opened from the home tab's list (Nearby for a boy, KTalk for a girl). */
public class UserDetailJobsTest extends AppTestCase {

    /** Taps the member's row on the home list and waits for the page to load from the stand-in. */
    static UserDetailFragment openDetail(MainActivity main, String memberId) {
        boolean boy = AppContext.getInstance().isBoy();
        View list = (boy ? find(main.getSupportFragmentManager(), NearbyPagerFragment.class)
                : find(main.getSupportFragmentManager(), KTalkPagerFragment.class)).getView();
        RecyclerView recy = list.findViewById(R.id.recy);
        row(list, R.id.recy, 0);
        for (int i = 0; i < recy.getAdapter().getItemCount(); i++) {
            MemberBean m = boy ? ((NearbyFriendsAdapter) recy.getAdapter()).getMemberBean(i) : ((KTalkFriendsAdapter) recy.getAdapter()).getMemberBean(i);
            if (m.getMember_id().equals(memberId)) {
                tap(row(list, R.id.recy, i));
                UserDetailFragment detail = waitFor(main, UserDetailFragment.class);
                waitUntil(() -> text(detail.getView(), R.id.tv_gift_num).length() > 0);
                return detail;
            }
        }
        throw new AssertionError(memberId + " not listed");
    }

    /** The member of the phone edits her profile through the app's client (pictures, show videos, voice). */
    static void editProfile(String phone, java.util.List<String> pictures, java.util.List<String> videos, String audio) {
        login(phone);
        Result[] got = new Result[1];
        RemoteService.getInstance().getMemberBaseInfo(callback(got));
        waitUntil(() -> got[0] != null);
        MBaseInfo info = (MBaseInfo) got[0].getDatas();
        info.setPictures(pictures);
        info.setShow_videos(videos);
        info.setAudios(audio);
        info.setAge("22");
        got[0] = null;
        RemoteService.getInstance().editBaseInfo(info, callback(got));
        waitUntil(() -> got[0] != null);
    }

    private static HttpDataCallback callback(Result[] out) {
        return new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        };
    }

    /** The banner page at a position, as shown after the user swipes to it. */
    static View bannerPage(View detail, int position) {
        com.bigkoo.convenientbanner.ConvenientBanner banner = detail.findViewById(R.id.convenientBanner);
        banner.setFirstItemPos(position);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1080);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    static Intent started(MainActivity main) {
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsMemberWithLockedPicturesForNonVipBoy() {
        MainActivity main = startMain("13900000009");
        View page = openDetail(main, "10001").getView();
        assertEquals("小雨", text(page, R.id.tv_name));
        assertEquals("22岁", text(page, R.id.tv_age));
        assertEquals("165cm", text(page, R.id.tv_height));
        assertEquals("ID:10001", text(page, R.id.tv_id));
        assertEquals("深圳", text(page, R.id.tv_city));
        assertEquals(View.VISIBLE, page.findViewById(R.id.girl_mlz_img).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.img_detail_empty).getVisibility());

        View third = bannerPage(page, 2);
        assertEquals(View.GONE, third.findViewById(R.id.img_detail_qianbg).getVisibility());
        tap(third);
        Intent browse = started(main);
        assertEquals(JBrowseImgActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(2, browse.getIntExtra("index", -1));
    }

    @Test
    public void pictureTapOpensThatPictureBehindAShowVideo() {
        // 一个视频 + 四张图: 非VIP男生第4页起锁定; 每位观看者点第 k 张图都打开第 k 张
        editProfile("13800000002", Arrays.asList("http://localhost/p0.jpg", "http://localhost/p1.jpg", "http://localhost/p2.jpg", "http://localhost/p3.jpg"),
                Arrays.asList("http://localhost/v0.mp4"), "");
        MainActivity main = startMain("13900000009");
        View page = openDetail(main, "10002").getView();
        View locked = bannerPage(page, 3);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_detail_qianbg).getVisibility());
        tap(locked);
        assertEquals(main.getString(R.string.cwvipjkjssytpo), text(popup().getContentView(), R.id.tv_content));
        tap(bannerPage(page, 2));
        Intent browse = started(main);
        assertEquals("http://localhost/p1.jpg", browse.getStringArrayListExtra("urls").get(browse.getIntExtra("index", -1)));

        MainActivity vip = startMain("13900000007");
        tap(bannerPage(openDetail(vip, "10002").getView(), 4));
        browse = started(vip);
        assertEquals("http://localhost/p3.jpg", browse.getStringArrayListExtra("urls").get(browse.getIntExtra("index", -1)));

        editProfile("13900000008", Arrays.asList("http://localhost/m0.jpg", "http://localhost/m1.jpg"), Arrays.asList("http://localhost/mv.mp4"), "");
        MainActivity girl = startMain("13800000004");
        tap(bannerPage(openDetail(girl, "10008").getView(), 1));
        browse = started(girl);
        assertEquals("http://localhost/m0.jpg", browse.getStringArrayListExtra("urls").get(browse.getIntExtra("index", -1)));
    }
}
