/*
 * Drives one chat screen for one conversation, chosen by peer id and type at construction. start
 * registers with the shared MessageEvent, loads the newest page of history and shows any saved
 * draft; stop unregisters, and until then the presenter keeps receiving events. Sending, drafts,
 * read marks and recall go through the SDK conversation and its extension wrapper, and results
 * come back to the ChatView through callbacks. Incoming events arrive in update and are filtered
 * to this conversation before they reach the view.
 */
package ccc.ooo.cn.yiyapp.im.presenter;

import android.util.Log;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑：历史消息、发送、草稿、已读和撤回
 */
public class ChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";
    /**
     * 每次拉取的历史消息条数
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private ChatView view;
    private TIMConversation conversation;
    private TIMConversationExt conversationExt;
    /**
     * Only one history request is in flight at a time; the flag is cleared in both callbacks, so a
     * failed fetch still allows a retry.
     */
    private boolean isGettingMessage = false;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
        conversationExt = new TIMConversationExt(conversation);
    }

    /**
     * 开始监听新消息，加载最近的历史消息和草稿
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        // Passing null asks for the newest messages rather than the ones before a given message.
        getMessage(null);
        if (conversationExt.hasDraft()) {
            view.showDraft(conversationExt.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    /**
     * 发送消息。成功后由界面自己把消息加入列表，这里不再通知新消息，以免显示两次；
     * 失败时先把消息交给界面显示，再报告失败，界面据此标注这一行并可重发
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The message is shown first so the view has a row to mark when onSendMessageFail
                // follows.
                view.showMessage(message);
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * 发送在线消息（正在输入等），不存记录，失败不提示
     */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "send online message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    /**
     * 拉取message之前的历史消息（null为最新的），新的在前
     */
    public void getMessage(TIMMessage message) {
        // A call while a fetch is pending is dropped, not queued, e.g. two calls in quick
        // succession load one page of 20.
        if (isGettingMessage) return;
        isGettingMessage = true;
        conversationExt.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isGettingMessage = false;
                Log.e(TAG, "get message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                isGettingMessage = false;
                view.showMessage(timMessages);
            }
        });
    }

    /**
     * 保存草稿，message为空时清除草稿
     */
    public void saveDraft(TIMMessage message) {
        // The old draft is cleared first, so a null or empty message leaves the conversation with
        // no draft.
        conversationExt.setDraft(null);
        if (message == null || message.getElementCount() <= 0) return;
        TIMMessageDraft draft = new TIMMessageDraft();
        // Copies every element into the draft in order, e.g. text followed by a face element.
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversationExt.setDraft(draft);
    }

    /**
     * 把会话消息全部设为已读
     */
    public void readMessages() {
        conversationExt.setReadMessage(null, null);
    }

    /**
     * 撤回消息，成功后重绘列表显示撤回提示
     */
    public void revokeMessage(TIMMessage message) {
        conversationExt.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(AppContext.getContext().getString(R.string.chat_revoke_fail));
            }

            @Override
            public void onSuccess() {
                // A null message asks the view to redraw its list rather than add a row, the same
                // as a null event in update.
                view.showMessage((TIMMessage) null);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null event is treated as a request to refresh the whole list.
        if (data == null) {
            view.showMessage((TIMMessage) null);
        } else if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation from = msg.getConversation();
            // 只显示本会话的消息，并上报已读
            if (conversation.getPeer().equals(from.getPeer()) && from.getType() == conversation.getType()) {
                view.showMessage(msg);
                // Each incoming message shown here marks the conversation read again.
                readMessages();
            }
        } else if (data instanceof TIMMessageLocator) {
            // A locator event identifies a recalled message, which the view shows as recalled.
            view.showRevokeMessage((TIMMessageLocator) data);
        }
    }
}
