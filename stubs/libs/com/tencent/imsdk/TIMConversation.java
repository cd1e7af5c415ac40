/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户与一个对方的会话；消息按时间从旧到新存放。
 * 历史、撤回、未读与已读在这里实现，TIMConversationExt 经这些方法访问。
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** 发送并存入双方会话；对方登录时作为离线消息收到 */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb, true);
    }

    /** 在线消息（如“正在输入”）：不存储，对方不在线即丢弃 */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb, false);
    }

    /** 取 lastMsg 之前（为 null 时从最新起）最多 count 条，新的在前 */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> list;
        synchronized (msgs) {
            list = newestBefore(lastMsg == null ? msgs.size() : indexOf(lastMsg), count);
        }
        TIMManager.post(() -> cb.onSuccess(list));
    }

    /** 最新的 count 条，新的在前 */
    public List<TIMMessage> getLastMsgs(long count) {
        synchronized (msgs) {
            return newestBefore(msgs.size(), count);
        }
    }

    /** 撤回：双方会话里的这条消息都变为 HasRevoked */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        // Any message is marked revoked at once, with no check of who sent it or how old it is.
        // The real SDK only lets the sender revoke, and only within a time limit.
        msg.status = TIMMessageStatus.HasRevoked;
        if (msg.twin != null) msg.twin.status = TIMMessageStatus.HasRevoked;
        if (cb != null) TIMManager.post(cb::onSuccess);
    }

    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (msgs) {
            for (TIMMessage m : msgs) {
                if (!m.read) n++;
            }
        }
        return n;
    }

    /** 把 last 及更早的消息（last 为 null 时全部）标为已读 */
    public void setReadMessage(TIMMessage last, TIMCallBack cb) {
        synchronized (msgs) {
            int end = last == null ? msgs.size() : indexOf(last) + 1;
            for (int i = 0; i < end; i++) {
                msgs.get(i).read = true;
            }
        }
        if (cb != null) TIMManager.post(cb::onSuccess);
    }

    boolean remove(TIMMessage msg) {
        synchronized (msgs) {
            int i = indexOf(msg);
            if (i < 0) return false;
            msgs.remove(i);
            return true;
        }
    }

    void add(TIMMessage msg) {
        synchronized (msgs) {
            msgs.add(msg);
        }
    }

    /** 下标 end 之前最多 count 条，新的在前 */
    private List<TIMMessage> newestBefore(int end, long count) {
        List<TIMMessage> list = new ArrayList<>();
        for (int i = end - 1; i >= 0 && list.size() < count; i--) {
            list.add(msgs.get(i));
        }
        return list;
    }

    private int indexOf(TIMMessage msg) {
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).getMsgUniqueId() == msg.getMsgUniqueId()) return i;
        }
        return -1;
    }
}
