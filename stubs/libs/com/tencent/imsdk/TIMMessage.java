/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 一条消息。发送后它存在发送方的会话里，收方会话里是一份共用元素、时间与 id 的副本（twin）。
 * 未发送的消息属于一个 Invalid 类型的会话。
 */
public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elems;
    private final long uniqueId;
    String sender;
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;
    TIMConversation conversation = new TIMConversation(TIMConversationType.Invalid, "");
    boolean read = true;
    TIMMessage twin;

    public TIMMessage() {
        elems = new ArrayList<>();
        uniqueId = SEQ.incrementAndGet();
        sender = TIMManager.getInstance().getLoginUser();
        timestamp = System.currentTimeMillis() / 1000;
    }

    /** 收方会话里的副本，未读 */
    TIMMessage(TIMMessage sent, TIMConversation theirs) {
        elems = sent.elems;
        uniqueId = sent.uniqueId;
        sender = sent.sender;
        timestamp = sent.timestamp;
        conversation = theirs;
        read = false;
        twin = sent;
        sent.twin = this;
    }

    /** 0 表示成功 */
    public int addElement(TIMElem elem) {
        // Every element is accepted and 0 is returned. The real SDK returns a nonzero code when an
        // element cannot be added.
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    /** 发送时间，秒 */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** 从本地会话删除 */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation.remove(this);
    }
}
