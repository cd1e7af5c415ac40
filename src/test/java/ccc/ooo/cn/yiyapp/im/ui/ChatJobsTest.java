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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

    /** Logs the member in at the stand-in and starts MainActivity (which logs into IM). */
    public static MainActivity start(String phone) {
        String me = login(phone).getMember_id();
        // 上一个测试的界面不再收消息，IM 里这个用户的会话清空
        MessageEvent.getInstance().deleteObservers();
        ILiveLoginManager.getInstance().iLiveLogin(me, "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            TIMManager.getInstance().deleteConversation(c.getType(), c.getPeer());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2);
        waitUntil(() -> TIMManager.getInstance().getLoginUser().equals(me));
        return main;
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Plays the peer: logs into IM as the peer, sends the messages to me, logs back in as me. */
    public static void peerSends(String peer, Message... msgs) {
        String me = TIMManager.getInstance().getLoginUser();
        ILiveLoginManager.getInstance().iLiveLogin(peer, "", "", null);
        for (Message msg : msgs) {
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, me).sendMessage(msg.getMessage(), null);
        }
        ILiveLoginManager.getInstance().iLiveLogin(me, "", "", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void peerSends(String peer, String text) {
        peerSends(peer, new TextMessage(text));
    }

    /** Opens the chat with the peer the way the app does (navToChat by id). */
    public static ActivityController<ChatActivity> openChat(MainActivity main, String peer) {
        ChatActivity.navToChat(main, peer);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Text of the latest toast, also of ToastUtils' toasts that carry their own view. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        java.util.Deque<View> todo = new java.util.ArrayDeque<>();
        todo.add(t.getView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    static ListView list(ChatActivity chat) {
        return chat.findViewById(R.id.list);
    }

    static String summary(ChatActivity chat, int position) {
        return ((Message) list(chat).getAdapter().getItem(position)).getSummary();
    }

    static String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void openChatHistoryDraftAndVariants() {
        MainActivity main = start("13900000007");
        TextMessage[] history = new TextMessage[25];
        for (int i = 0; i < 25; i++) {
            history[i] = new TextMessage("第" + i + "条");
        }
        peerSends("10001", history);
        ActivityController<ChatActivity> controller = openChat(main, "10001");
        ChatActivity chat = controller.get();
        // 对方资料、收费提示和最近 20 条
        waitUntil(() -> title(chat).equals("小雨") && list(chat).getAdapter().getCount() == 21);
        assertTrue(summary(chat, 0).contains("2"));
        assertEquals("第5条", summary(chat, 1));
        assertEquals("第24条", summary(chat, 20));
        // 滑到顶部载入更早的 5 条
        AbsListView.OnScrollListener scroll = shadowOf(list(chat)).getOnScrollListener();
        scroll.onScroll(list(chat), 0, 10, 21);
        scroll.onScrollStateChanged(list(chat), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list(chat).getAdapter().getCount() == 26);
        assertEquals("第0条", summary(chat, 0));
        // 草稿：离开时保存，再进来时显示
        ((EditText) chat.findViewById(R.id.et_input)).setText("没说完的话");
        controller.pause().stop().destroy();
        ChatActivity again = openChat(main, "10001").get();
        assertEquals("没说完的话", ((EditText) again.findViewById(R.id.et_input)).getText().toString());

        // 客服：固定标题、联系方式行、没有语音和资料按钮
        ChatActivity kefu = openChat(main, "customer001").get();
        assertEquals("客服", title(kefu));
        assertEquals(View.VISIBLE, kefu.findViewById(R.id.rl_kefuwexin).getVisibility());
        assertTrue(((TextView) kefu.findViewById(R.id.tv_kefuwx)).getText().toString().contains("800012345"));
        assertEquals(View.GONE, kefu.findViewById(R.id.btn_voice).getVisibility());
        assertEquals(View.GONE, kefu.findViewById(R.id.btn_more).getVisibility());
        // 系统账号：只读
        ChatActivity admin = openChat(main, "administrator").get();
        assertEquals(View.GONE, admin.findViewById(R.id.input_panel).getVisibility());
        // 同性不能聊天
        ChatActivity same = openChat(main, "10008").get();
        waitUntil(same::isFinishing);
        assertEquals("不能和同性聊天", toast());
    }

    @Test
    public void typingNoticeShowsOnTitle() {
        MainActivity main = start("13900000007");
        ChatActivity chat = openChat(main, "10001").get();
        waitUntil(() -> title(chat).equals("小雨"));
        peerSends("10001", new CustomMessage(CustomMessage.Type.TYPING));
        assertEquals(chat.getString(R.string.chat_typing), title(chat));
        assertEquals(0, list(chat).getAdapter().getCount() - 1);
        idle(3);
        assertEquals("小雨", title(chat));
    }
}
