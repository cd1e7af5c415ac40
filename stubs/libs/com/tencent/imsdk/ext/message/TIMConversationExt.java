/*
 * Stand-in for the Tencent IM SDK message extension (com.tencent.imsdk.ext.message), over the in-process store.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** 会话扩展：历史消息、撤回、未读数、已读上报与草稿 */
public class TIMConversationExt {
    private static final Map<TIMConversation, TIMMessageDraft> drafts = Collections.synchronizedMap(new WeakHashMap<>());

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** 取 lastMsg 之前（为 null 时从最新起）最多 count 条，新的在前 */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        conversation.getMessage(count, lastMsg, cb);
    }

    /** 本地最新的 count 条，新的在前 */
    public List<TIMMessage> getLastMsgs(long count) {
        return conversation.getLastMsgs(count);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        conversation.revokeMessage(msg, cb);
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    /** msg 为 null 时整个会话标为已读；cb 可为 null */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        conversation.setReadMessage(msg, cb);
    }

    /** draft 为 null 时清除草稿 */
    public void setDraft(TIMMessageDraft draft) {
        if (draft == null) drafts.remove(conversation);
        else drafts.put(conversation, draft);
    }

    public boolean hasDraft() {
        return drafts.containsKey(conversation);
    }

    /** 没有草稿时为 null */
    public TIMMessageDraft getDraft() {
        return drafts.get(conversation);
    }
}
