/*
 * Robolectric tests drive the chat screen end to end: a member is logged in through start,
 * ChatActivity is opened from MainActivity's own navToChat intent, and the other side is played in
 * peerSends by briefly logging the IM client in as the peer. The @Before step clears static state
 * left by earlier tests: FileProvider's root cache, MessageEvent observers, and the conversations
 * of a fixed range of accounts. Assertions read the chat ListView's adapter, the latest dialog or
 * popup, and balances fetched from the backend through await, usually after polling with waitUntil
 * for asynchronous work to land. The static stamps lastSent and lastSay space out consecutive peer
 * batches and user sends across calls.
 */
package ccc.ooo.cn.yiyapp.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.AppTestCase;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.model.CustomMessage;
import ccc.ooo.cn.yiyapp.im.model.Message;
import ccc.ooo.cn.yiyapp.im.model.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs T1-T9: the chat screen, reached from the app, with the peer played through the IM stand-in. */
public class ChatJobsTest extends AppTestCase {

    /** 上一个测试的界面不再收消息，IM 里各账号的会话清空 */
    @Before
    public void clearIm() throws Exception {
        // FileProvider keeps the roots of an earlier test's folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is reached by reflection; setAccessible allows reading it whatever its
        // modifier, and get(null) works because the field is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        MessageEvent.getInstance().deleteObservers();
        // Covers ids 10001 to 10010 by number, then logs the last slot in as "customer001" instead
        // of 10011, so eleven accounts have their conversations wiped.
        for (int id = 10001; id <= 10011; id++) {
            ILiveLoginManager.getInstance().iLiveLogin(id == 10011 ? "customer001" : String.valueOf(id), "", "", null);
            // Runs what the login queued on the main looper, so the conversation list read next
            // belongs to the account just logged in.
            shadowOf(Looper.getMainLooper()).idle();
            for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
                // deleteConversation takes the type and peer rather than the conversation object,
                // so both are read from each entry.
                TIMManager.getInstance().deleteConversation(c.getType(), c.getPeer());
            }
        }
    }

    /**
     * Controller of the MainActivity built by the latest start call, replaced on each call; static
     * so it outlives the method.
     */
    public static ActivityController<MainActivity> mainController;
    /**
     * Wall-clock millis of the previous peerSends batch, compared in whole seconds so the next
     * batch starts in a later second.
     */
    private static long lastSent;

    /** Logs the member in at the stand-in and starts MainActivity (which logs into IM). */
    public static MainActivity start(String phone) {
        // The member id from the backend login is the IM user that MainActivity is expected to log
        // in as.
        String me = login(phone).getMember_id();
        // 换账号：上一个账号先退出 IM
        MessageEvent.getInstance().deleteObservers();
        // Logging out before setup leaves MainActivity's own IM login as the one the wait below
        // checks for.
        TIMManager.getInstance().logout(null);
        // setup() takes the activity through create, start and resume, so its startup code has run
        // when get() returns.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Two seconds of looper time let delayed tasks MainActivity posted at startup run before
        // the login check.
        idle(2);
        waitUntil(() -> TIMManager.getInstance().getLoginUser().equals(me));
        return main;
    }

    public static void idle(int seconds) {
        // Advances the main looper's clock by the given span, running every task due within it;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Plays the peer: logs into IM as the peer, sends the messages to me, logs back in as me. */
    public static void peerSends(String peer, Message... msgs) {
        // 消息时间以秒计：每批在新的一秒里发，会话的先后才确定
        waitUntil(() -> System.currentTimeMillis() / 1000 > lastSent / 1000);
        // Example: a batch stamped at 12 345 ms makes the next call wait until the clock reads 13
        // 000 or more, since 13 > 12 in whole seconds.
        lastSent = System.currentTimeMillis();
        // Saved so the account can be restored after the peer's messages go out.
        String me = TIMManager.getInstance().getLoginUser();
        ILiveLoginManager.getInstance().iLiveLogin(peer, "", "", null);
        for (Message msg : msgs) {
            // Seen from the peer's login, "me" is the peer of the C2C conversation, so each
            // message lands in my conversation with that peer; the null callback means send
            // results are not checked here.
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, me).sendMessage(msg.getMessage(), null);
        }
        ILiveLoginManager.getInstance().iLiveLogin(me, "", "", null);
        // Runs the work the logins and sends queued, so an open chat screen has received the
        // messages before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void peerSends(String peer, String text) {
        // Shortcut for a single plain text from the peer.
        peerSends(peer, new TextMessage(text));
    }

    /** Opens the chat with the peer the way the app does (navToChat by id). */
    public static ActivityController<ChatActivity> openChat(MainActivity main, String peer) {
        ChatActivity.navToChat(main, peer);
        // Robolectric records navToChat's startActivity instead of launching; taking the intent
        // consumes it, so later lookups see only newer starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building from the recorded intent gives ChatActivity exactly the extras navToChat put
        // in.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    static ListView list(ChatActivity chat) {
        return chat.findViewById(R.id.list);
    }

    static String summary(ChatActivity chat, int position) {
        // Rows are Message items; getSummary is what the tests compare, such as a text body or a
        // bracketed tag like "[图片]" for non-text rows.
        return ((Message) list(chat).getAdapter().getItem(position)).getSummary();
    }

    static String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void openChatHistoryDraftAndVariants() {
        MainActivity main = start("13900000007");
        // Twenty-five texts numbered 0 to 24 go out in one batch, more than the chat first loads.
        TextMessage[] history = new TextMessage[25];
        for (int i = 0; i < 25; i++) {
            history[i] = new TextMessage("第" + i + "条");
        }
        peerSends("10001", history);
        ActivityController<ChatActivity> controller = openChat(main, "10001");
        ChatActivity chat = controller.get();
        // 对方资料、收费提示和最近 20 条
        waitUntil(() -> title(chat).equals("小雨") && list(chat).getAdapter().getCount() == 21);
        // Row 0 is the leading notice row, not history: the newest 20 texts, 第5条 through 第24条,
        // fill rows 1 to 20, making 21 rows in all.
        assertTrue(summary(chat, 0).contains("2"));
        assertEquals("第5条", summary(chat, 1));
        assertEquals("第24条", summary(chat, 20));
        // 滑到顶部载入更早的 5 条
        AbsListView.OnScrollListener scroll = shadowOf(list(chat)).getOnScrollListener();
        // Reports row 0 as first visible out of 21, then an idle scroll state; together they
        // trigger loading the remaining five, 第0条 to 第4条, for 26 rows.
        scroll.onScroll(list(chat), 0, 10, 21);
        scroll.onScrollStateChanged(list(chat), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list(chat).getAdapter().getCount() == 26);
        // The older batch is inserted ahead of everything, so 第0条 becomes row 0.
        assertEquals("第0条", summary(chat, 0));
        // 草稿：离开时保存，再进来时显示
        ((EditText) chat.findViewById(R.id.et_input)).setText("没说完的话");
        // Draft saving happens somewhere in these lifecycle steps; a fresh ChatActivity for the
        // same peer must then read it back.
        controller.pause().stop().destroy();
        ChatActivity again = openChat(main, "10001").get();
        assertEquals("没说完的话", ((EditText) again.findViewById(R.id.et_input)).getText().toString());

        // 客服：固定标题、联系方式行、没有语音和资料按钮
        ChatActivity kefu = openChat(main, "customer001").get();
        assertEquals("客服", title(kefu));
        assertEquals(View.VISIBLE, kefu.findViewById(R.id.rl_kefuwexin).getVisibility());
        // Only checks that the contact row's text includes this number; the rest of the text is
        // not pinned.
        assertTrue(((TextView) kefu.findViewById(R.id.tv_kefuwx)).getText().toString().contains("800012345"));
        assertEquals(View.GONE, kefu.findViewById(R.id.btn_voice).getVisibility());
        assertEquals(View.GONE, kefu.findViewById(R.id.btn_more).getVisibility());
        // 系统账号：只读
        ChatActivity admin = openChat(main, "administrator").get();
        // The whole input panel is hidden for the "administrator" account, so nothing can be typed
        // or sent there.
        assertEquals(View.GONE, admin.findViewById(R.id.input_panel).getVisibility());
        // 同性不能聊天
        ChatActivity same = openChat(main, "10008").get();
        // The refusal is not immediate, so finishing is polled rather than asserted at once.
        waitUntil(same::isFinishing);
        assertEquals("不能和同性聊天", toast());
    }

    @Test
    public void typingNoticeShowsOnTitle() {
        MainActivity main = start("13900000007");
        ChatActivity chat = openChat(main, "10001").get();
        // One row means only the leading notice is present before the typing signal arrives.
        waitUntil(() -> title(chat).equals("小雨") && count(chat) == 1);
        peerSends("10001", new CustomMessage(CustomMessage.Type.TYPING));
        assertEquals(chat.getString(R.string.chat_typing), title(chat));
        // The typing signal changes the title only; no row is added, so the count stays at 1.
        assertEquals(1, count(chat));
        // After three seconds of looper time the peer's name is back, so the notice expires within
        // that span.
        idle(3);
        assertEquals("小雨", title(chat));
        // 客服输入结束后仍显示“客服”，不是账号
        ChatActivity kefu = openChat(main, "customer001").get();
        peerSends("customer001", new CustomMessage(CustomMessage.Type.TYPING));
        // The typing string is looked up on the first chat but is the same resource for both
        // screens.
        assertEquals(chat.getString(R.string.chat_typing), title(kefu));
        idle(3);
        // After the notice the title returns to the fixed "客服" label, not the account id the
        // signal came from.
        assertEquals("客服", title(kefu));
    }

    /** All texts under the view. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        // Each TextView's text is followed by '|', so text from neighbouring views can't merge
        // into a false match.
        if (view instanceof TextView) b.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            // Depth-first: a ViewGroup's children are appended in index order, each with its own
            // subtree.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** Texts of the latest popup window and the latest dialog that are showing. */
    public static String shown() {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A missing or dismissed window contributes "", so contains checks only match something
        // currently showing.
        return (popup != null && popup.isShowing() ? texts(popup.getContentView()) : "")
                + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "");
    }

    static String prompt(int type) {
        try {
            // Prompt texts are read by reflection: the prompt list has one getter per number,
            // getType_N, returning an object with getContent. Example: prompt(24) calls
            // getType_24().getContent().
            Object p = AppContext.getConfig().getPrompt_list().getClass().getMethod("getType_" + type).invoke(AppContext.getConfig().getPrompt_list());
            return (String) p.getClass().getMethod("getContent").invoke(p);
        } catch (Exception e) {
            // Any reflection failure, such as a number with no matching getter, fails the calling
            // test.
            throw new AssertionError(e);
        }
    }

    /**
     * Wall-clock millis of the previous say call, shared by every chat screen.
     */
    private static long lastSay;

    /** Types and sends; waits out the app's one-second click throttle first. */
    static void say(ChatActivity chat, String text) {
        // 1100 ms leaves a margin over the one-second throttle; calls at t=0 and t=500 make the
        // second wait until t=1101.
        waitUntil(() -> System.currentTimeMillis() - lastSay > 1100);
        lastSay = System.currentTimeMillis();
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        click(chat, R.id.btn_send);
    }

    /** Runs a backend call of the current member and waits for its answer (null on an error). */
    public static Object await(java.util.function.Consumer<ccc.ooo.cn.yiyapp.listener.HttpDataCallback> call) {
        // A one-slot array lets the anonymous callback hand its value back to this method.
        final Object[] out = new Object[1];
        call.accept(new ccc.ooo.cn.yiyapp.listener.HttpDataCallback() {
            @Override
            public void onResult(ccc.ooo.cn.yiyapp.entity.Result result) {
                // Null data becomes "" so the slot is never left null on success and the wait
                // below ends; onError stores the error text itself.
                out[0] = result.getDatas() == null ? "" : result.getDatas();
            }

            @Override
            public void onError(String error) {
                out[0] = error;
            }
        });
        // Polls until one of the two callbacks has filled the slot.
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    static long balance() {
        // The backend reports the balance as a string; it is parsed as a long so tests can
        // subtract expected charges.
        return Long.parseLong(((ccc.ooo.cn.yiyapp.entity.MyInfo) await(c -> ccc.ooo.cn.yiyapp.http.RemoteService.getInstance()
                .getMemberRealtimeInfo(c))).getMember_info().getBalance());
    }

    static int count(ChatActivity chat) {
        return list(chat).getAdapter().getCount();
    }

    static String last(ChatActivity chat) {
        // An empty list gives "" instead of reading row -1.
        return count(chat) == 0 ? "" : summary(chat, count(chat) - 1);
    }

    @Test
    public void sendTextBoyPaysGirlRecords() {
        ChatActivity chat = chatWith("13900000007", "10001", "小雨");
        // Send with an empty input is refused with a toast; it bypasses say, so the throttle stamp
        // is untouched.
        click(chat, R.id.btn_send);
        assertEquals(chat.getString(R.string.fsnrbnwk), toast());
        long before = balance();
        say(chat, "你好");
        waitUntil(() -> last(chat).equals("你好"));
        // One text from this member costs two units, checked against the backend's balance, not
        // the screen.
        assertEquals(before - 2, balance());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

        // Starting the other phone re-logs the IM client as her; "10007" is the first member as
        // seen from her side, which is why his text appears in her chat.
        MainActivity girl = start("13800000001");
        ChatActivity reply = openChat(girl, "10007").get();
        waitUntil(() -> last(reply).equals("你好"));
        say(reply, "你好呀");
        waitUntil(() -> last(reply).equals("你好呀"));
        // Two rows, his message and her reply; her side shows no leading notice row.
        assertEquals(2, count(reply));
    }

    @Test
    public void sendTextErrors() {
        // 50：余额不足
        ChatActivity poor = chatWith("13900000010", "10001", "小雨");
        say(poor, "在吗");
        // prompt(24) is the configured text expected for this refusal; the message is not added,
        // so only the leading row remains.
        waitUntil(() -> shown().contains(prompt(24)));
        assertEquals(1, count(poor));
        // 60：非 VIP 不能发私信时
        server.setConfig("unvip_text", "1");
        ChatActivity plain = chatWith("13900000009", "10001", "小雨");
        say(plain, "在吗");
        waitUntil(() -> shown().contains(prompt(2)));
        server.setConfig("unvip_text", "0");
        // 70：不是女神的女士不能先开口
        ChatActivity girl = chatWith("13800000004", "10008", "大伟");
        say(girl, "在吗");
        waitUntil(() -> shown().contains(prompt(10)));
        // Zero rows: her side has no leading row and the refused message is not added.
        assertEquals(0, count(girl));
    }

    static void hold(ChatActivity chat, int seconds) {
        View panel = chat.findViewById(R.id.voice_panel);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; a press at
        // (0,0) shows the sending indicator.
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_sending).getVisibility());
        // The looper time idled between press and release is the recording length the app
        // measures.
        idle(seconds);
        panel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // Lets the release's queued work run before checking the indicator is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, chat.findViewById(R.id.voice_sending).getVisibility());
    }

    @Test
    public void voiceMessage() {
        ChatActivity chat = chatWith("13900000007", "10001", "小雨");
        // btn_voice is clicked first so the holds below go to the voice panel.
        click(chat, R.id.btn_voice);
        long before = balance();
        // A three-second hold sends one voice message, charged the same two units as a text.
        hold(chat, 3);
        waitUntil(() -> last(chat).equals("[语音]"));
        assertEquals(before - 2, balance());
        // A zero-second hold is rejected as too short, a 61-second hold as too long.
        hold(chat, 0);
        assertEquals(chat.getString(R.string.chat_audio_too_short), toast());
        hold(chat, 61);
        assertEquals(chat.getString(R.string.chat_audio_too_long), toast());
        // Only the three-second recording produced a row: leading row plus [语音] makes 2.
        assertEquals(2, count(chat));
    }

    /** Opens the chat and waits for the peer's main page (the fee notice, or the girls' tools). */
    static ChatActivity chatWith(String phone, String peer, String name) {
        ChatActivity chat = openChat(start(phone), peer).get();
        // Ready when the title shows the name and either a row exists (the man's fee notice) or
        // the see-contact button is visible (the woman's tools).
        waitUntil(() -> title(chat).equals(name) && (count(chat) > 0 || chat.findViewById(R.id.bt_see_contact).getVisibility() == View.VISIBLE));
        // btn_add is pressed before returning, so every test using chatWith starts with it already
        // clicked.
        click(chat, R.id.btn_add);
        return chat;
    }

    /** A small PNG file. */
    static java.io.File png(java.io.File file) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // An 8x8 ARGB bitmap written as PNG; PNG is lossless, so the quality value 100 has no
            // effect.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Answers the activity the chat started for a result, and returns the next one it starts. */
    static Intent answer(ChatActivity chat, Intent data) {
        // Taking the pending request consumes it; receiveResult needs that intent to match the
        // request code the chat used.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(request, android.app.Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the next started activity in place, so the caller can inspect it or answer
        // it later.
        return shadowOf(chat).peekNextStartedActivity();
    }

    /** Sends from the preview screen as the user would. */
    static void preview(ChatActivity chat, Intent previewIntent) {
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        click(preview, R.id.bt_send);
        // The preview's result intent goes back to the chat as RESULT_OK, answering the chat's
        // pending request for the preview.
        answer(chat, shadowOf(preview).getResultIntent());
    }

    @Test
    public void imageFromGalleryAndCamera() throws Exception {
        // 非 VIP 男士：开通 VIP 提示；VIP：超级 VIP 提示
        click(chatWith("13900000009", "10001", "小雨"), R.id.btn_image);
        // A non-VIP man tapping the image button gets prompt 5 and no gallery request.
        assertTrue(shown().contains(prompt(5)));
        ChatActivity vip = chatWith("13900000007", "10001", "小雨");
        click(vip, R.id.btn_image);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the popup shown to a VIP leaves the chat, which finishes it.
        assertTrue(vip.isFinishing());
        // 超级 VIP：相册 -> 预览 -> 付费发送
        ChatActivity chat = chatWith("13900000008", "10001", "小雨");
        long before = balance();
        click(chat, R.id.btn_image);
        // The gallery request asks for any image type.
        assertEquals("image/*", shadowOf(chat).peekNextStartedActivityForResult().intent.getType());
        java.io.File picked = png(new java.io.File(chat.getCacheDir(), "a.png"));
        Intent previewIntent = answer(chat, new Intent().setData(android.net.Uri.fromFile(picked)));
        // The preview path is the picked file's path with "price=0" appended directly, no
        // separator.
        assertEquals(picked.getPath() + "price=0", previewIntent.getStringExtra("path"));
        preview(chat, previewIntent);
        waitUntil(() -> last(chat).equals("[图片]"));
        // Sending an image costs two units, like text and voice.
        assertEquals(before - 2, balance());
        // 相机
        Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Without a ResolveInfo Robolectric's package manager resolves no camera, so the capture
        // intent gets a handler registered first.
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(capture, camera);
        click(chat, R.id.btn_photo);
        for (java.io.File f : chat.getExternalCacheDir().listFiles()) {
            // The app created an IMG file in the external cache for the camera to fill; the test
            // writes a PNG into it as a camera would.
            if (f.getName().startsWith("IMG")) png(f);
        }
        // A camera returns its photo through the file, not the result intent, so null data is
        // passed.
        preview(chat, answer(chat, null));
        // Three rows: leading notice plus the gallery and camera images.
        waitUntil(() -> count(chat) == 3 && last(chat).equals("[图片]"));
        // 文件不存在、超过 10M
        click(chat, R.id.btn_image);
        java.io.File big = new java.io.File(chat.getCacheDir(), "big.png");
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(png(big), "rw")) {
            // 11 * 1024 * 1024 = 11 534 336 bytes, above the 10M limit the send refuses.
            f.setLength(11 * 1024 * 1024);
        }
        Intent bigPreview = answer(chat, new Intent().setData(android.net.Uri.fromFile(big)));
        preview(chat, bigPreview);
        assertEquals(chat.getString(R.string.chat_file_too_large), toast());
        click(chat, R.id.btn_image);
        Intent gone = answer(chat, new Intent().setData(android.net.Uri.fromFile(picked)));
        // Deletes the file named by the path extra before sending, so the preview's send finds
        // nothing there.
        new java.io.File(gone.getStringExtra("path")).delete();
        preview(chat, gone);
        assertEquals(chat.getString(R.string.chat_file_not_exist), toast());
        // Neither refused send added a row, so the count stays at 3.
        assertEquals(3, count(chat));
        // 女士先选价格
        ChatActivity girl = chatWith("13800000001", "10007", "阿杰");
        click(girl, R.id.btn_image);
        // The woman confirms a price in the popup before the gallery request is answered.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure_bt).performClick();
        Intent girlPreview = answer(girl, new Intent().setData(android.net.Uri.fromFile(picked)));
        preview(girl, girlPreview);
        waitUntil(() -> last(girl).equals("[图片]"));
    }

    static void addHandler(android.content.Context context, String action) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "camera";
        info.activityInfo.name = "Camera";
        // Registers a fake handler so the action resolves, the same way the camera was registered
        // above.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void fileShortVideoAndVideoFile() throws Exception {
        ChatActivity chat = chatWith("13800000001", "10007", "阿杰");
        click(chat, R.id.btn_file);
        java.io.File doc = new java.io.File(chat.getCacheDir(), "a.txt");
        // Writes a two-byte file so the path exists for the file send.
        java.nio.file.Files.write(doc.toPath(), "hi".getBytes());
        answer(chat, new Intent().setData(android.net.Uri.fromFile(doc)));
        waitUntil(() -> last(chat).equals(chat.getString(R.string.summary_file)));
        click(chat, R.id.btn_file);
        // none.txt is never created, so the send is refused with the not-exist toast.
        answer(chat, new Intent().setData(android.net.Uri.fromFile(new java.io.File(chat.getCacheDir(), "none.txt"))));
        assertEquals(chat.getString(R.string.chat_file_not_exist), toast());
        // 小视频：录制界面交给相机，返回视频和封面
        addHandler(chat, android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        click(chat, R.id.btn_video);
        // The recording screen is built from the intent the chat started for a result.
        TCVideoRecordActivity record = Robolectric.buildActivity(TCVideoRecordActivity.class,
                shadowOf(chat).peekNextStartedActivityForResult().intent).setup().get();
        for (java.io.File f : chat.getExternalCacheDir().listFiles()) {
            // The app created a VIDEO file for the capture; filling it stands in for what a camera
            // would record.
            if (f.getName().startsWith("VIDEO")) java.nio.file.Files.write(f.toPath(), "video".getBytes());
        }
        // Answering the capture request makes the recording screen finish with its own result
        // intent, which is passed back to the chat.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertTrue(record.isFinishing());
        answer(chat, shadowOf(record).getResultIntent());
        waitUntil(() -> last(chat).equals("[小视频]"));
        // 视频文件
        chat.sendVideo(doc.getPath());
        waitUntil(() -> last(chat).equals("[视频]"));
        // Three rows: the file, the short video and the video.
        assertEquals(3, count(chat));
    }

    /** Lays out the first RecyclerView under root and clicks the view id in its row. */
    public static void clickRow(View root, int position, int id) {
        // Breadth-first search; the first RecyclerView found in that order is used.
        java.util.Deque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof android.support.v7.widget.RecyclerView) {
                // A RecyclerView creates its rows only during layout, so it is measured and laid
                // out at 720x1280 before a child can be read.
                v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                v.layout(0, 0, 720, 1280);
                // getChildAt counts laid-out children, so position refers to rows that fit within
                // the 1280-pixel height.
                View row = ((android.view.ViewGroup) v).getChildAt(position);
                (id == 0 ? row : row.findViewById(id)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // Reached only when no RecyclerView exists under root.
        throw new AssertionError("no list");
    }

    /** Taps the call button until the throttle lets it through; returns the started RoomActivity intent. */
    static Intent call(ChatActivity chat, int button) {
        return call(chat, () -> chat.findViewById(button).performClick());
    }

    static Intent call(ChatActivity chat, Runnable tap) {
        // Taps only while nothing has been started, so a tap that gets through is not followed by
        // another; a throttled tap starts nothing and the next poll tries again.
        waitUntil(() -> {
            if (shadowOf(chat).peekNextStartedActivity() == null) tap.run();
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        // Takes the started intent, leaving no pending start for the next call.
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void callGiftAndAddFriendFromChat() {
        ChatActivity chat = chatWith("13900000007", "10001", "小雨");
        Intent video = call(chat, R.id.btn_video_call);
        assertEquals(ccc.ooo.cn.yiyapp.ilive.RoomActivity.class.getName(), video.getComponent().getClassName());
        // The video button's intent carries is_voice false; the voice button's carries true.
        assertEquals(false, video.getBooleanExtra("is_voice", false));
        assertTrue(call(chat, R.id.btn_voice_call).getBooleanExtra("is_voice", false));
        // 礼物：选第一个（玫瑰 10）送出
        long before = balance();
        click(chat, R.id.btn_gift);
        android.app.Dialog gifts = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitUntil(() -> texts(gifts.getWindow().getDecorView()).contains("玫瑰"));
        // Row 0 of the gift list is selected before sending.
        clickRow(gifts.getWindow().getDecorView(), 0, R.id.rl_item);
        gifts.findViewById(R.id.bt_send).performClick();
        waitUntil(() -> last(chat).equals("[礼物]"));
        // The first gift costs ten units.
        assertEquals(before - 10, balance());
        // 非 VIP 男士：约 1 秒后出现加好友条，申请要先开通 VIP
        ChatActivity plain = chatWith("13900000009", "10001", "小雨");
        // The add-friend bar starts hidden and appears after two seconds of looper time.
        assertEquals(View.GONE, plain.findViewById(R.id.rl_add_friends).getVisibility());
        idle(2);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.rl_add_friends).getVisibility());
        click(plain, R.id.bt_add_friends);
        // Applying for friendship as a non-VIP man shows prompt 3.
        waitUntil(() -> shown().contains(prompt(3)));
        idle(5);
        // After five more seconds the bar hides again.
        assertEquals(View.GONE, plain.findViewById(R.id.rl_add_friends).getVisibility());
    }

    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static View popup() {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // null when no popup window has been shown.
        return popup == null ? null : popup.getContentView();
    }

    @Test
    public void unlockContactAndGirlsTools() {
        // 男士付费解锁微信，之后直接复制
        ChatActivity chat = chatWith("13900000007", "10001", "小雨");
        waitUntil(() -> chat.findViewById(R.id.bt_see_wechat).getVisibility() == View.VISIBLE);
        long before = balance();
        click(chat, R.id.bt_see_wechat);
        // Confirming in the dialog pays for the contact, which then shows in a popup.
        dialog().findViewById(R.id.bt_give).performClick();
        waitUntil(() -> texts(popup()).contains("wx_"));
        // Unlocking costs 52 units.
        assertEquals(before - 52, balance());
        click(chat, R.id.bt_see_wechat);
        waitUntil(() -> texts(popup()).contains("wx_"));
        // A second view shows the contact again without another charge.
        assertEquals(before - 52, balance());

        // 女士：快捷回复
        ChatActivity girl = chatWith("13800000001", "10007", "阿杰");
        waitUntil(() -> girl.findViewById(R.id.bt_send_lxfs).getVisibility() == View.VISIBLE);
        click(girl, R.id.bt_see_contact);
        android.app.Dialog replies = dialog();
        replies.findViewById(R.id.bt_add_new).performClick();
        // Adding an empty quick reply is refused with a toast.
        assertEquals(girl.getString(R.string.srbnwk), toast());
        ((EditText) replies.findViewById(R.id.et_input)).setText("晚上好");
        replies.findViewById(R.id.bt_add_new).performClick();
        // Sending from row 0 of the reply list posts the saved text into the chat.
        clickRow(replies.getWindow().getDecorView(), 0, R.id.bt_send);
        waitUntil(() -> last(girl).equals("晚上好"));
        // 求赏：先选礼物
        click(girl, R.id.bt_gift_seek);
        android.app.Dialog seek = dialog();
        waitUntil(() -> texts(seek.getWindow().getDecorView()).contains("玫瑰"));
        seek.findViewById(R.id.bt_send).performClick();
        // Sending a request with no gift chosen is refused; row 1 is chosen before the second try.
        assertEquals(girl.getString(R.string.qxxzlw), toast());
        clickRow(seek.getWindow().getDecorView(), 1, R.id.rl_item);
        seek.findViewById(R.id.bt_send).performClick();
        waitUntil(() -> last(girl).equals("[求赏]"));
        // 发送自己的微信：显示的价格就是对方解锁要付的
        click(girl, R.id.bt_send_lxfs);
        dialog().findViewById(R.id.bt_send_wx).performClick();
        waitUntil(() -> last(girl).equals("[发送联系方式]"));
        // Builds a fresh view for the last row so its texts can be read without the list laying it
        // out.
        View bubble = list(girl).getAdapter().getView(count(girl) - 1, null, list(girl));
        // The price shown is the same 52 units the man paid above.
        assertTrue(texts(bubble).contains("对方需付52糖果"));
    }

    static Message item(ChatActivity chat, int position) {
        return (Message) list(chat).getAdapter().getItem(position);
    }

    /** Taps the bubble (or card) of the row. */
    static void tap(ChatActivity chat, int position) {
        // Inflates the row from the adapter, without a convert view, so the bubble views exist off
        // screen.
        View row = list(chat).getAdapter().getView(position, null, list(chat));
        for (int id : new int[]{R.id.leftMessage, R.id.leftCustom, R.id.rightMessage, R.id.rightCustom}) {
            // Clicks each of the four bubble containers that is visible in this row.
            if (row.findViewById(id).getVisibility() == View.VISIBLE) row.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CustomMessage custom(String json) {
        TIMMessage msg = new TIMMessage();
        com.tencent.imsdk.TIMCustomElem elem = new com.tencent.imsdk.TIMCustomElem();
        // The JSON is stored as UTF-8 bytes in a custom element of a new TIMMessage, which is what
        // CustomMessage is built from.
        elem.setData(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(elem);
        return new CustomMessage(msg);
    }

    @Test
    public void messageMenu() throws Exception {
        ChatActivity chat = chatWith("13800000001", "10007", "阿杰");
        say(chat, "第一条");
        waitUntil(() -> last(chat).equals("第一条"));
        // 掉线时发送失败：这一行标为失败，重新登录后重发
        TIMManager.getInstance().logout(null);
        say(chat, "第二条");
        waitUntil(() -> count(chat) == 2 && item(chat, 1).isSendFail());
        // Logs back in as 10001, the id her side uses, so the resend can go through.
        ILiveLoginManager.getInstance().iLiveLogin("10001", "", "", null);
        ccc.ooo.cn.yiyapp.ui.fragment.message.MessageJobsTest.contextMenu(list(chat), 1, chat.getString(R.string.chat_resend));
        // Resend reuses the failed row instead of adding one: still two rows, no longer marked
        // failed.
        waitUntil(() -> count(chat) == 2 && !item(chat, 1).isSendFail() && last(chat).equals("第二条"));
        // 撤回、删除
        ccc.ooo.cn.yiyapp.ui.fragment.message.MessageJobsTest.contextMenu(list(chat), 0, chat.getString(R.string.chat_pullback));
        // A revoked row's summary becomes the revoke text formatted with the "you" string.
        waitUntil(() -> summary(chat, 0).equals(java.text.MessageFormat.format(chat.getString(R.string.chat_content_revoke), chat.getString(R.string.chat_you))));
        ccc.ooo.cn.yiyapp.ui.fragment.message.MessageJobsTest.contextMenu(list(chat), 1, chat.getString(R.string.chat_del));
        assertEquals(1, count(chat));
        // Deleting also removes the message from the IM conversation, so only the revoked one is
        // left there.
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10007").getLastMsgs(10).size());
        // 保存文件
        click(chat, R.id.btn_file);
        java.io.File doc = new java.io.File(chat.getCacheDir(), "b.txt");
        java.nio.file.Files.write(doc.toPath(), "hi".getBytes());
        answer(chat, new Intent().setData(android.net.Uri.fromFile(doc)));
        waitUntil(() -> count(chat) == 2);
        ccc.ooo.cn.yiyapp.ui.fragment.message.MessageJobsTest.contextMenu(list(chat), 1, chat.getString(R.string.chat_save));
        // Saving writes the file under its own name into the external cache.
        waitUntil(() -> new java.io.File(chat.getExternalCacheDir(), "b.txt").exists());
    }

    @Test
    public void bubbleTaps() {
        MainActivity main = start("13900000007");
        String picture = new java.io.File(main.getCacheDir(), "p.png").getPath();
        // The file name itself ends in "price=10", so the picture message carries a price of ten.
        png(new java.io.File(picture + "price=10"));
        // Gift fields shared by the gift message; only it has the special_img entry.
        String gift = ",\"gift_url\":\"\",\"special_img\":\"http://localhost/s.svga\"";
        // 她求的礼物没有特效：求赏消息里没有 special_img
        peerSends("10001", custom("{\"type\":\"17\",\"member_id\":\"10001\",\"gift_id\":\"1\",\"gift_name\":\"玫瑰\",\"gift_url\":\"\"}"),
                custom("{\"type\":\"7\",\"member_id\":\"10001\",\"gift_id\":\"1\",\"gift_name\":\"玫瑰\"" + gift + "}"),
                custom("{\"type\":\"31\",\"chat_type\":\"2\"}"),
                new ccc.ooo.cn.yiyapp.im.model.ImageMessage(picture + "price=10", false));
        ChatActivity chat = openChat(main, "10001").get();
        // Five rows: the leading notice plus the four messages sent above.
        waitUntil(() -> count(chat) == 5);
        long before = balance();
        // 赏她求的礼物：付费后给她发礼物消息
        tap(chat, 1);
        waitUntil(() -> count(chat) == 6 && last(chat).equals("[礼物]"));
        // The requested gift costs ten units.
        assertEquals(before - 10, balance());
        // Tapping the gift message itself has no asserted effect.
        tap(chat, 2);
        // 通话记录：回拨语音
        assertTrue(call(chat, () -> tap(chat, 3)).getBooleanExtra("is_voice", false));
        // 付费照片：确认后扣费并打开大图
        tap(chat, 4);
        // Confirming the paid picture charges ten more and opens the large-picture screen.
        popup().findViewById(R.id.bt_sure).performClick();
        waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Twenty in total: ten for the gift, ten for the picture.
        assertEquals(before - 20, balance());
        tap(chat, 4);
        // Opening the same picture again costs nothing.
        assertEquals(before - 20, balance());
        // 语音：点一下播放
        String sound = png(new java.io.File(main.getCacheDir(), "v.amr")).getPath();
        // MediaInfo takes the duration and the preparation delay in ms: three seconds, ready at
        // once.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(sound),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        peerSends("10001", new ccc.ooo.cn.yiyapp.im.model.VoiceMessage(3, sound));
        // Row 6 is the new voice message after the six earlier rows.
        View row = list(chat).getAdapter().getView(6, null, list(chat));
        row.findViewById(R.id.leftMessage).performClick();
        android.view.ViewGroup voice = (android.view.ViewGroup) ((android.view.ViewGroup) row.findViewById(R.id.leftMessage)).getChildAt(0);
        // The voice bubble's icon animation runs once playback starts.
        assertTrue(((android.graphics.drawable.AnimationDrawable) voice.getChildAt(0).getBackground()).isRunning());

        // 她接受好友申请
        await(c -> ccc.ooo.cn.yiyapp.http.RemoteService.getInstance().applyFriend("10001", c));
        ccc.ooo.cn.yiyapp.entity.MemberBean her = new ccc.ooo.cn.yiyapp.entity.MemberBean();
        her.setMember_id("10001");
        // Sends the add-friend message to 10001 after the application is recorded.
        AppContext.getInstance().sendAddFriendMsg(her);
        ChatActivity girl = openChat(start("13800000001"), "10007").get();
        // Seven rows on her side; row 6 is the friend request.
        waitUntil(() -> count(girl) == 7);
        tap(girl, 6);
        // Accepting puts 10007 in her friend list, as read from the backend.
        waitUntil(() -> friends().contains("10007"));
        // 语音消息（自定义）：准备中再点一下，先前的播放器释放，只播一个；播完也释放
        String clip = png(new java.io.File(main.getCacheDir(), "c.amr")).getPath();
        // A 500 ms preparation delay means the second click below lands while the first player is
        // still preparing.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(clip),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 500));
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // Collects each MediaPlayer as it is created, so players.get(0) is the first click's.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        peerSends("10007", custom("{\"type\":\"21\",\"voice_url\":\"" + clip + "\",\"duration\":\"3\"}"));
        waitUntil(() -> count(girl) == 8);
        View bubble = list(girl).getAdapter().getView(7, null, list(girl)).findViewById(R.id.leftMessage);
        bubble.performClick();
        bubble.performClick();
        // One second passes the 500 ms preparation of the second player.
        idle(1);
        // The first player was released by the second click and the second is playing, so only one
        // plays.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        // Four seconds exceeds the 3000 ms clip, so the second player has finished and been
        // released.
        idle(4);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    static String friends() {
        StringBuilder ids = new StringBuilder();
        for (Object m : (java.util.List<?>) await(c -> ccc.ooo.cn.yiyapp.http.RemoteService.getInstance().getMyFriends(c))) {
            // Ids are joined without a separator; callers only test whether one id appears.
            ids.append(((ccc.ooo.cn.yiyapp.entity.MemberBean) m).getMember_id());
        }
        return ids.toString();
    }
}
