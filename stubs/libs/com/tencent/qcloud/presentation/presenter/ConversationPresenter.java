/*
 * Stand-in for the Tencent IM demo presentation library (com.tencent.qcloud.presentation), over the IM stand-in.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** 会话列表：列出登录用户的会话，把新消息交给界面，删除会话 */
public class ConversationPresenter implements Observer {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        //注册消息监听
        MessageEvent.getInstance().addObserver(this);
        this.view = view;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only MessageEvent is observed, so no refresh, friendship or group change reaches the
        // view here, unlike the demo library, whose presenter also observes those events and calls
        // refresh, updateFriendshipMessage and updateGroupInfo.
        if (observable instanceof MessageEvent && (data == null || data instanceof TIMMessage)) {
            view.updateMessage((TIMMessage) data);
        }
    }

    /** 获取会话，并把每个会话的最后一条消息交给 updateMessage */
    public void getConversation() {
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getType() == TIMConversationType.System) continue;
            result.add(conversation);
            new TIMConversationExt(conversation).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    if (timMessages.size() > 0) {
                        view.updateMessage(timMessages.get(0));
                    }
                }
            });
        }
        view.initView(result);
    }

    /** 删除会话及其本地消息 */
    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManager.getInstance().deleteConversation(type, id);
    }
}
