/*
 * Runs the Find tab's features end to end in Robolectric: before each test a new BackendServer is
 * started and the app's base URL is pointed at it through a system property, posts are seeded
 * through the app's own RemoteService client as different members, and MainActivity is then built
 * and driven by clicks. Static helpers search the nested fragment tree, lay out RecyclerViews so
 * their view holders exist, and read started intents, popups and toasts. Two static fields are
 * shared between helpers and tests: openFind replaces mainController on each call, and clipMs sets
 * the length MediaPlayer reports for every clip until freshBackend resets it.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.CircleBean;
import ccc.ooo.cn.yiyapp.entity.CircleRecord;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.server.BackendServer;
import ccc.ooo.cn.yiyapp.ui.activity.ComplainActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.AddCircleActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.CommentCircleActivity;
import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.FriendsCircleFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.find.circle.MyCircleFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.BecomeGodFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;
import ccc.ooo.cn.yiyapp.ui.view.BottomBar;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;
import ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout.SwipeToLoadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Find tab's jobs (F1-F6 of jobs.md), run from MainActivity against the backend stand-in. */
public class FindJobsTest extends AppTestCase {
    /** Length in ms of every clip MediaPlayer opens. */
    private static int clipMs = 2500;
    /**
     * Controller of the MainActivity that openFind built last; publishTextWithEmoticon pauses and
     * resumes it to reload the feed after the publish screen closes.
     */
    private static ActivityController<MainActivity> mainController;

    @Before
    public void freshBackend() throws Exception {
        // The inherited server is stopped and replaced so each test starts with an empty backend;
        // its port is read back with getPort rather than fixed.
        server.stop();
        server = new BackendServer();
        server.start(0);
        // Tests switch this property to an unreachable port to make requests fail, then back to
        // this value to recover.
        System.setProperty("yiyapp.main_url", "http://localhost:" + server.getPort());
        // Reset because clipMs is static and publishChecks lowers it, so a short length would
        // otherwise carry into later tests.
        clipMs = 2500;
        // The lambda reads clipMs each time a source is opened, so changing the field affects
        // clips opened afterwards.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(clipMs, 0));
    }

    /** Runs one call of the app's client and returns its answer (fails on an error). */
    interface Call {
        void run(HttpDataCallback cb);
    }

    static Result call(Call call) {
        // A one-element array lets the anonymous callback hand the answer back, since inner
        // classes may only capture effectively final locals.
        final Result[] out = new Result[1];
        call.run(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                out[0] = result;
            }

            @Override
            public void onError(String error) {
                // An error fails the test at once instead of leaving waitUntil to wait for an
                // answer that never comes.
                fail("refused: " + error);
            }
        });
        // The answer may arrive after run returns, so this waits until the callback has stored it.
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    /** Publishes a post as the member with this phone, through the app's own client. */
    static void post(String phone, String content, String voices, String... pictures) {
        login(phone);
        // An empty voices string posts with 0 as the third argument, any voice with 3.
        call(cb -> RemoteService.getInstance().addFriendsMessage(content, voices, voices.isEmpty() ? 0 : 3, Arrays.asList(pictures), cb));
    }

    /** The member's own posts as the backend has them, newest first. */
    static List<CircleBean> myPosts() {
        // call logs nobody in, so these are the posts of whichever member login selected last;
        // myPostsOf relies on this.
        return ((CircleRecord) call(cb -> RemoteService.getInstance().getFriendsMessage(1, 1, cb)).getDatas()).getLists();
    }

    /** Logs in, starts MainActivity and selects the Find tab. */
    static MainActivity openFind(String phone) {
        login(phone);
        // setup takes the activity through create, start and resume; two seconds of looper time
        // then let delayed startup work run before the tab is chosen.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2).performClick();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: a fragment of the wanted type is returned at once, otherwise the child
     * manager of each added fragment is searched; null when nothing in the tree matches.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static RecyclerView list(Fragment f) {
        // swipe_target is the RecyclerView inside the swipe layout; it is laid out before being
        // returned so its view holders exist.
        return layout(f.getView().findViewById(R.id.swipe_target));
    }

    static RecyclerView layout(RecyclerView rv) {
        // A 1080 by 30000 px box is tall enough that every row the tests reach is laid out, since
        // findViewHolderForAdapterPosition returns null for rows that are not.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv;
    }

    /** Waits until the fragment's list shows this many rows and returns it laid out. */
    static RecyclerView rows(Fragment f, int count) {
        // The wait ends as soon as the adapter holds the count, and the list is laid out again for
        // the caller.
        waitUntil(() -> list(f).getAdapter().getItemCount() == count);
        return list(f);
    }

    static View view(RecyclerView rv, int position, int id) {
        // Throws NullPointerException if the position has no view holder; id 0 asks for the whole
        // row, which taps on a row itself use.
        View row = layout(rv).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    static void tap(RecyclerView rv, int position, int id) {
        view(rv, position, id).performClick();
        // Idling after the click runs what the click posted before the test reads the result.
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Text of the latest toast (ToastUtils shows it in a custom view). */
    public static String toast() {
        // The main looper is idled first so a toast posted by the last action is shown before it
        // is read.
        idle();
        return AppTestCase.toast();
    }

    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity consumes the recorded intent, so successive calls check started
        // screens in order; with none started the intent is null and this throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Robolectric records a startActivity without launching it, so the screen is built here
        // from the captured intent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static String shownMember(MainActivity main) {
        UserDetailFragment detail = fragment(main.getSupportFragmentManager(), UserDetailFragment.class);
        // The member is read from the fragment's memberBean field by reflection and taken from its
        // MemberBean argument while that field is still null.
        MemberBean m = ReflectionHelpers.getField(detail, "memberBean");
        return m != null ? m.getMember_id() : ((MemberBean) detail.getArguments().getSerializable("MemberBean")).getMember_id();
    }

    static File image(String name) throws Exception {
        // The file is written in the app's cache directory so a picker result can hand back its
        // file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return file;
    }

    // F1: the feed loads with the gift row on top, pages to the end, and retries after a network error.
    @Test
    public void feedLoadsPagesAndRetries() {
        // Eleven posts: the first load shows the gift row plus ten posts, newest (帖子10) at
        // position 1, so the oldest, 帖子0, only appears at position 11 after loading more.
        for (int i = 0; i < 11; i++) {
            post("13800000001", "帖子" + i, "");
        }
        MainActivity main = openFind("13900000007");
        FriendsCircleFragment feed = fragment(main.getSupportFragmentManager(), FriendsCircleFragment.class);
        RecyclerView rv = rows(feed, 11);
        assertEquals("帖子10", text(view(rv, 1, R.id.tv_content)));
        assertNotNull(view(rv, 0, R.id.img_head_boy));
        SwipeToLoadLayout swipe = feed.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        rv = rows(feed, 12);
        assertEquals("帖子0", text(view(rv, 11, R.id.tv_content)));
        swipe.setLoadingMore(true);
        // Loading more once the last post is shown finds nothing and answers with the end-of-list
        // toast.
        assertEquals("到底啦！", toast());

        // With the URL on port 1 the refresh fails, the list is emptied and the error view shows;
        // restoring the URL and tapping that view reloads the first page of 11 rows.
        System.setProperty("yiyapp.main_url", "http://localhost:1");
        swipe.setRefreshing(true);
        waitUntil(() -> feed.getView().findViewById(R.id.error_ll).getVisibility() == View.VISIBLE);
        assertEquals(0, list(feed).getAdapter().getItemCount());
        System.setProperty("yiyapp.main_url", "http://localhost:" + server.getPort());
        feed.getView().findViewById(R.id.error_ll).performClick();
        rows(feed, 11);

        // the gift row's sender head opens the sender's page
        tap(list(feed), 0, R.id.img_head_boy);
        assertEquals("10008", shownMember(main));
    }

    // F2 and the delete seam: own posts only; after a delete, a tap on a later row acts on that row's post.
    @Test
    public void myPostsDeleteThenTapLaterRow() {
        // One post by another member, then A, B and C by the viewer; newest first the feed holds
        // the gift row, C, B, A and the other post, 5 rows.
        post("13800000002", "别人的", "");
        post("13800000001", "A", "");
        post("13800000001", "B", "");
        post("13800000001", "C", "");
        MainActivity main = openFind("13800000001");
        FriendsCircleFragment feed = fragment(main.getSupportFragmentManager(), FriendsCircleFragment.class);
        RecyclerView rv = rows(feed, 5);
        assertEquals("C", text(view(rv, 1, R.id.tv_content)));
        // On the viewer's own post the delete button shows and the chat button is hidden.
        assertEquals(View.VISIBLE, view(rv, 1, R.id.bt_delete).getVisibility());
        assertEquals(View.GONE, view(rv, 1, R.id.bt_chat).getVisibility());
        tap(rv, 1, R.id.bt_delete);
        rv = rows(feed, 4);
        // After C is deleted the rows shift up, so position 2 now holds A; the intent must carry
        // A, not B, which sat at position 2 before the delete.
        tap(rv, 2, R.id.bt_comment);
        Intent detail = started(main, CommentCircleActivity.class);
        assertEquals("A", ((CircleBean) detail.getSerializableExtra("CircleBean")).getContent());

        // tab_rl2 switches to the member's own posts, which after the delete above are only B and
        // A.
        fragment(main.getSupportFragmentManager(), FindTabFragment.class).getView().findViewById(R.id.tab_rl2).performClick();
        idle();
        MyCircleFragment mine = fragment(main.getSupportFragmentManager(), MyCircleFragment.class);
        rv = rows(mine, 2);
        assertEquals("B", text(view(rv, 0, R.id.tv_content)));
        tap(rv, 0, R.id.bt_delete);
        rv = rows(mine, 1);
        // With B deleted only A remains at position 0; tapping the row itself must open A.
        tap(rv, 0, 0);
        detail = started(main, CommentCircleActivity.class);
        assertEquals("A", ((CircleBean) detail.getSerializableExtra("CircleBean")).getContent());
        // The backend keeps one post for this member, so both deletes reached the server and were
        // not only removed from the lists.
        assertEquals(1, myPosts().size());
    }

    // F3: each row action on another member's post.
    @Test
    public void rowActions() {
        // Ninety copies of one character, long enough for the row to show its full-text toggle.
        String longText = new String(new char[90]).replace('\0', '长');
        post("13800000001", longText, "http://localhost/v.amr", "http://localhost/p.png");
        post("13900000008", "男生的", "");
        MainActivity main = openFind("13900000007");
        FriendsCircleFragment feed = fragment(main.getSupportFragmentManager(), FriendsCircleFragment.class);
        RecyclerView rv = rows(feed, 3);

        // Newest first, row 1 holds the second post and row 2 the long one; chat on row 1 is
        // refused by toast, while chat on row 2 opens a chat further down.
        tap(rv, 1, R.id.bt_chat);
        assertEquals("同性不能聊天哦", toast());
        assertEquals("全文", text(view(rv, 2, R.id.bt_quanwen)));
        tap(rv, 2, R.id.bt_quanwen);
        // The toggle rebinds the row, so the list is fetched and laid out again before its label
        // is read.
        assertEquals("收起", text(view(list(feed), 2, R.id.bt_quanwen)));
        rv = list(feed);
        tap(rv, 2, R.id.img_single);
        assertEquals(Arrays.asList("http://localhost/p.png"), started(main, JBrowseImgActivity.class).getStringArrayListExtra("urls"));
        tap(rv, 2, R.id.bt_good);
        waitUntil(() -> text(view(list(feed), 2, R.id.tv_good_num)).equals("1"));
        assertEquals("1", myPostsOf("13800000001").get(0).getPraise_num());
        // myPostsOf logged in as the author, so the viewer logs back in before the actions that
        // depend on who is acting.
        login("13900000007");
        rv = list(feed);
        tap(rv, 2, R.id.bt_chat);
        assertEquals("10001", ((MemberBean) started(main, ChatActivity.class).getSerializableExtra("MemberBean")).getMember_id());
        tap(rv, 2, R.id.bt_more);
        assertEquals("10001", started(main, ComplainActivity.class).getStringExtra("member_id"));
        tap(rv, 2, R.id.bt_gift);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the row itself opens the detail, which carries the full text and not a shortened
        // one.
        tap(rv, 2, 0);
        assertEquals(longText, ((CircleBean) started(main, CommentCircleActivity.class).getSerializableExtra("CircleBean")).getContent());
        tap(rv, 2, R.id.bt_user);
        assertEquals("10001", shownMember(main));
    }

    // F3 voice: one clip at a time; a tap on another row plays that row, a tap on the playing row stops it.
    @Test
    public void feedVoicePlaysOneClipAtATime() {
        post("13800000001", "甲", "http://localhost/a.amr");
        post("13800000002", "乙", "http://localhost/b.amr");
        MainActivity main = openFind("13900000007");
        RecyclerView rv = rows(fragment(main.getSupportFragmentManager(), FriendsCircleFragment.class), 3);
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener records each player made from now on, so playing can count how many
        // are started at once.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Two taps on the same row without idling between them must still leave only one player
        // started.
        view(rv, 1, R.id.bt_voice).performClick();
        view(rv, 1, R.id.bt_voice).performClick();
        idle();
        assertEquals(1, playing(players));
        tap(rv, 2, R.id.bt_voice);
        assertEquals(1, playing(players));
        // Only the playing row shows the animation drawable; row 1 loses its animation once row 2
        // takes over.
        assertTrue(((ImageView) view(rv, 2, R.id.img_voice_anim)).getDrawable() instanceof AnimationDrawable);
        assertFalse(((ImageView) view(rv, 1, R.id.img_voice_anim)).getDrawable() instanceof AnimationDrawable);
        // A second tap on the playing row stops it, leaving no player started.
        tap(rv, 2, R.id.bt_voice);
        assertEquals(0, playing(players));
    }

    static long playing(List<MediaPlayer> players) {
        // Counts players whose shadow state is STARTED.
        return players.stream().filter(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED).count();
    }

    static List<CircleBean> myPostsOf(String phone) {
        login(phone);
        return myPosts();
    }

    /** Opens the publish screen from the Find tab's button. */
    static ActivityController<AddCircleActivity> openPublish(String phone) {
        MainActivity main = openFind(phone);
        click(main, R.id.bt_add_circle);
        // The captured intent is built into a separate AddCircleActivity controller, which the
        // caller uses to drive that screen's lifecycle.
        ActivityController<AddCircleActivity> add = Robolectric.buildActivity(AddCircleActivity.class, started(main, AddCircleActivity.class)).setup();
        idle();
        return add;
    }

    /** Answers the screen's last started activity (a picker, the camera or the crop) with OK. */
    static void answer(Activity activity, Intent data) {
        // The pending request is consumed and answered with RESULT_OK through the activity's
        // result path; data may be null, as publishPhotos passes for the camera and the crop.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    static void pickImage(Activity activity, int button, String name) throws Exception {
        click(activity, button);
        // The answer carries the file URI of a small file with this name in the cache directory.
        answer(activity, new Intent().setData(Uri.fromFile(image(name))));
    }

    /** Records a clip in VoiceRecordDialog and saves it; returns the file the recorder writes. */
    static File recordVoice(AddCircleActivity add) {
        click(add, R.id.bt_add_voice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The recorded length follows clipMs: at 2500 ms publishVoice shows 2`` and posts 2, at
        // 500 ms publishChecks is refused as too short.
        dialog.findViewById(R.id.bt_option).performClick();
        dialog.findViewById(R.id.bt_save).performClick();
        idle();
        // The recorder's output path is read from the activity's voicePath field by reflection.
        return new File((String) ReflectionHelpers.getField(add, "voicePath"));
    }

    // F4: the button's gate: a non-VIP boy and a girl who is no goddess get the tip that leads to the upgrade.
    @Test
    public void publishGate() {
        // A member not allowed to publish gets a popup tip instead of the publish screen, and the
        // tip's confirm opens the matching upgrade page inside MainActivity.
        MainActivity main = openFind("13900000010");
        click(main, R.id.bt_add_circle);
        // getLatestPopupWindow returns the most recent PopupWindow shown in the application.
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("请成为尊贵的VIP，可以畅所欲言", text(tip.findViewById(R.id.tv_content)));
        tip.findViewById(R.id.bt_sure).performClick();
        idle();
        assertNotNull(fragment(main.getSupportFragmentManager(), VipCenterFragment.class));

        main = openFind("13800000004");
        click(main, R.id.bt_add_circle);
        tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("请升级美丽的女神，可以畅所欲言", text(tip.findViewById(R.id.tv_content)));
        tip.findViewById(R.id.bt_sure).performClick();
        idle();
        assertNotNull(fragment(main.getSupportFragmentManager(), BecomeGodFragment.class));
        // Neither gate started an activity: both upgrade pages open as fragments in MainActivity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // F4: text with an emoticon from the panel; an emoji typed afterwards is refused and the emoticon stays.
    @Test
    public void publishTextWithEmoticon() {
        AddCircleActivity add = openPublish("13900000007").get();
        EditText input = add.findViewById(R.id.et_input);
        input.requestFocus();
        // Focus is set on the view and on the activity's shadow so getCurrentFocus returns this
        // field.
        shadowOf(add).setCurrentFocus(input);
        input.append("你好");
        click(add, R.id.bt_emoticon);
        // Looper time is advanced 300 ms rather than only idled, so tasks posted with a delay run
        // before the panel's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup panel = add.findViewById(R.id.emoticonPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
        // The emoticon from the panel's first page shows as 1 in the field and is stored as
        // [em:1]; the emoji typed after it is dropped, leaving 你好1.
        input.append("\uD83D\uDE00");
        assertEquals("你好1", input.getText().toString());
        click(add, R.id.release_rl);
        waitUntil(add::isFinishing);
        assertEquals("你好[em:1]", myPosts().get(0).getContent());
        // back in MainActivity the feed refreshes and shows the post
        mainController.pause().resume();
        RecyclerView rv = rows(fragment(mainController.get().getSupportFragmentManager(), FriendsCircleFragment.class), 2);
        assertEquals("你好[em:1]", text(view(rv, 1, R.id.tv_content)));
    }

    // F4: a recorded voice is uploaded and posted with its length; the preview stops when the screen closes.
    @Test
    public void publishVoice() throws Exception {
        ActivityController<AddCircleActivity> controller = openPublish("13900000007");
        AddCircleActivity add = controller.get();
        File clip = recordVoice(add);
        // A clip of 2500 ms is shown as 2`` and later posted with voices_time 2.
        waitUntil(() -> text(add.findViewById(R.id.tv_voice_time)).equals("2``"));
        click(add, R.id.bt_photo);
        // Once a voice is attached, adding photos is refused.
        assertEquals("一条动态语音或图片只能选择一种", toast());
        click(add, R.id.bt_voice);
        // The preview player is read from the mPlayer field by reflection so its state can be
        // checked after the screen is destroyed.
        MediaPlayer preview = ReflectionHelpers.getField(add, "mPlayer");
        assertTrue(preview.isPlaying());
        // the upload fails while the recorder has written nothing; the screen stays and a retry posts
        click(add, R.id.release_rl);
        waitUntil(() -> toast().startsWith("录音上传失败："));
        assertFalse(add.isFinishing());
        Files.write(clip.toPath(), "#!AMR".getBytes());
        click(add, R.id.release_rl);
        waitUntil(add::isFinishing);
        // Taking the controller through destroy must release the preview player to END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
        CircleBean posted = myPosts().get(0);
        // The voice URL points at the local server, so the clip was uploaded there.
        assertTrue(posted.getVoices().startsWith("http://localhost:" + server.getPort()));
        assertEquals("2", posted.getVoices_time());
    }

    // F4: a photo from the gallery and one from the camera (through the crop) are uploaded and posted.
    @Test
    public void publishPhotos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddCircleActivity add = openPublish("13900000007").get();
        pickImage(add, R.id.bt_photo, "a.png");
        click(add, R.id.bt_camera);
        // The camera answers OK without data, after which the screen starts a crop request with an
        // output URI.
        answer(add, null);
        Intent crop = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output file is written before the crop answers, so the screen finds a file at
        // EXTRA_OUTPUT.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1});
        answer(add, null);
        // Two photos: one picked from the gallery and one from the crop.
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.recy_photo)).getAdapter().getItemCount());
        click(add, R.id.bt_add_voice);
        assertEquals("一条动态语音或图片只能选择一种", toast());
        click(add, R.id.release_rl);
        waitUntil(add::isFinishing);
        List<String> pictures = myPosts().get(0).getPictures();
        assertEquals(2, pictures.size());
        // The second picture's URL points at the local server, so the cropped file was uploaded
        // too.
        assertTrue(pictures.get(1).startsWith("http://localhost:" + server.getPort()));
    }

    // F4 checks: an empty post, a voice under 1 s, more than nine photos; a photo is removed after the confirm.
    @Test
    public void publishChecks() throws Exception {
        AddCircleActivity add = openPublish("13900000007").get();
        click(add, R.id.release_rl);
        assertEquals("动态必须包含文字或语音、图片", toast());
        // 500 ms is under one second, so the next recording is refused as too short; freshBackend
        // restores 2500 for later tests.
        clipMs = 500;
        recordVoice(add);
        click(add, R.id.release_rl);
        assertEquals("录音时间太短，请重新录制", toast());
        // The voice is deleted first because a post may hold a voice or photos, not both.
        click(add, R.id.bt_voice_del);
        // Nine picks fill the limit, so a tenth tap on the photo button is refused.
        for (int i = 0; i < 9; i++) {
            pickImage(add, R.id.bt_photo, i + ".png");
        }
        click(add, R.id.bt_photo);
        assertEquals("图片最多只能9张", toast());
        RecyclerView photos = add.findViewById(R.id.recy_photo);
        tap(photos, 0, R.id.bt_delete);
        // The photo is removed only after the confirm popup's button, leaving 8 of 9.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure).performClick();
        assertEquals(8, photos.getAdapter().getItemCount());
        // None of the refused attempts published anything.
        assertTrue(myPosts().isEmpty());
    }

    // F5: the detail shows the post and its comments; an empty comment is refused, a comment is sent, the header likes.
    @Test
    public void detailComments() {
        post("13800000001", "求评论", "");
        // The post's id is read back from the server so another member can comment on it.
        String id = myPosts().get(0).getMessage_id();
        login("13900000008");
        // Called with a text, addMessagePraise leaves one comment, so the detail list starts with
        // the header plus that comment, 2 items.
        call(cb -> RemoteService.getInstance().addMessagePraise(id, "沙发", cb));
        MainActivity main = openFind("13900000007");
        RecyclerView rv = rows(fragment(main.getSupportFragmentManager(), FriendsCircleFragment.class), 2);
        tap(rv, 1, R.id.bt_comment);
        CommentCircleActivity detail = start(started(main, CommentCircleActivity.class), CommentCircleActivity.class);
        ListView list = detail.findViewById(R.id.list);
        // Item 0 of the list's adapter is the post's header view.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("求评论", text(header.findViewById(R.id.tv_content)));
        assertEquals(2, list.getAdapter().getCount());

        click(detail, R.id.views_input_send);
        assertEquals("请输入内容", toast());
        ((EditText) detail.findViewById(R.id.views_input_text)).setText("不错");
        click(detail, R.id.views_input_send);
        // Sending grows the list to 3 and clears the input.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("", text(detail.findViewById(R.id.views_input_text)));
        header.findViewById(R.id.bt_good).performClick();
        waitUntil(() -> text(header.findViewById(R.id.tv_good_num)).equals("1"));
        login("13800000001");
        // Read back as the author: two comments, newest (不错) first, and one like from the header.
        CircleBean stored = myPosts().get(0);
        assertEquals("2", stored.getComment_num());
        assertEquals("不错", stored.getComment_list().get(0).getContent());
        assertEquals("1", stored.getPraise_num());

        // a commenter's head opens the commenter's page in MainActivity
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The comments sit inside a HeaderViewListAdapter; in the wrapped adapter, position 0 is
        // the newest comment and position 1 is 沙发.
        comments.getView(1, null, list).findViewById(R.id.rl_user).performClick();
        idle();
        // Opening the commenter's page finishes the detail screen and shows the member in
        // MainActivity.
        assertTrue(detail.isFinishing());
        assertEquals("10008", shownMember(main));
    }

    // F6: the complaint screen opens from the feed and the member page; tags fill the text, images count, submit.
    @Test
    public void complaint() throws Exception {
        post("13800000001", "投诉我", "");
        MainActivity main = openFind("13900000007");
        RecyclerView rv = rows(fragment(main.getSupportFragmentManager(), FriendsCircleFragment.class), 2);
        tap(rv, 1, R.id.bt_more);
        // The intent from the feed is kept and only started after the member page's route has been
        // checked.
        Intent fromFeed = started(main, ComplainActivity.class);
        tap(rv, 1, R.id.bt_user);
        // The member page's title button opens a popup whose complain entry starts the same
        // screen.
        fragment(main.getSupportFragmentManager(), UserDetailFragment.class).getView().findViewById(R.id.title_right_iv).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_complain).performClick();
        ComplainActivity fromPage = start(started(main, ComplainActivity.class), ComplainActivity.class);
        assertEquals("10001", fromPage.getIntent().getStringExtra("member_id"));
        click(fromPage, R.id.bt_cancel);
        assertTrue(fromPage.isFinishing());
        ComplainActivity complain = start(fromFeed, ComplainActivity.class);

        TagFlowLayout tags = complain.findViewById(R.id.flowlayout);
        EditText input = complain.findViewById(R.id.et_input);
        // Tags toggle their text: tags 0 and 4 give 不露脸涉黄 in that order, and tapping tag 0 again
        // leaves only 涉黄 with tag 4 still marked.
        tags.getChildAt(0).performClick();
        tags.getChildAt(4).performClick();
        assertEquals("不露脸涉黄", input.getText().toString());
        assertEquals(View.VISIBLE, tags.getChildAt(4).findViewById(R.id.iv_select).getVisibility());
        tags.getChildAt(0).performClick();
        assertEquals("涉黄", input.getText().toString());

        pickImage(complain, R.id.bt_img1, "c1.png");
        pickImage(complain, R.id.bt_img3, "c3.png");
        // Slots 1 and 3 of four are filled, so the count reads 2/4; deleting slot 1 after the
        // confirm leaves 1/4.
        assertEquals("2/4", text(complain.findViewById(R.id.tv_num)));
        click(complain, R.id.bt_delete1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure).performClick();
        assertEquals("1/4", text(complain.findViewById(R.id.tv_num)));

        // Empty text is refused with the screen's string resource; once text is entered, submit
        // finishes the screen.
        input.setText("");
        click(complain, R.id.bt_submit);
        assertEquals(complain.getString(R.string.srbnwk), toast());
        input.setText("骗子");
        click(complain, R.id.bt_submit);
        waitUntil(complain::isFinishing);
    }
}

