/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内的 IM：一个登录用户，每个用户的会话，发给未登录用户的消息在其登录时送达监听者（离线消息）。
 * 所有回调都在主线程执行。
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static Handler handler;

    private String loginUser = "";
    private final Map<String, Map<String, TIMConversation>> store = new HashMap<>();
    private final Map<String, List<TIMMessage>> offline = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    static synchronized void post(Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    /** 登录（由 iLive 登录调用）；随后把等待中的离线消息交给新消息监听者 */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        // The userSig argument is ignored, so any identifier logs in at once. The real SDK
        // authenticates the user with this signature.
        List<TIMMessage> waiting;
        synchronized (this) {
            loginUser = identifier;
            waiting = offline.remove(identifier);
        }
        post(() -> {
            if (cb != null) cb.onSuccess();
            if (waiting != null) {
                for (TIMMessageListener l : listeners) l.onNewMessages(waiting);
            }
        });
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        if (cb != null) post(cb::onSuccess);
    }

    /** 未登录时为 "" */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    /** 登录用户与 peer 的会话，没有就建一个（有消息后才出现在会话列表里） */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (loginUser.isEmpty()) return new TIMConversation(type, peer);
        return conversationOf(loginUser, type, peer);
    }

    /** 登录用户有消息的会话 */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, TIMConversation> own = store.get(loginUser);
        if (own != null) {
            for (TIMConversation c : own.values()) {
                if (!c.msgs.isEmpty()) list.add(c);
            }
        }
        return list;
    }

    /** 删除登录用户的会话及其本地消息 */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = store.get(loginUser);
        return own != null && own.remove(type.name() + "/" + peer) != null;
    }

    private TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = store.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            store.put(owner, own);
        }
        String key = type.name() + "/" + peer;
        TIMConversation c = own.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            own.put(key, c);
        }
        return c;
    }

    /** 以登录用户身份发送；store 为 false 时是在线消息，不存储（对方不可能同时在线） */
    void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> cb, boolean store) {
        synchronized (this) {
            if (loginUser.isEmpty()) {
                msg.status = TIMMessageStatus.SendFail;
                if (cb != null) post(() -> cb.onError(6014, "not logged in"));
                return;
            }
            String peer = conv.getPeer();
            TIMConversation own = conversationOf(loginUser, conv.getType(), peer);
            msg.sender = loginUser;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.conversation = own;
            msg.read = true;
            msg.status = TIMMessageStatus.Sending;
            if (store) {
                own.add(msg);
                if (!peer.equals(loginUser)) {
                    TIMMessage copy = new TIMMessage(msg, conversationOf(peer, conv.getType(), loginUser));
                    copy.conversation.add(copy);
                    List<TIMMessage> waiting = offline.get(peer);
                    if (waiting == null) {
                        waiting = new ArrayList<>();
                        offline.put(peer, waiting);
                    }
                    waiting.add(copy);
                }
            }
        }
        // Once a user is logged in, the callback always reports success and never an error. The
        // real SDK can fail the send on the server side.
        post(() -> {
            msg.status = TIMMessageStatus.SendSucc;
            if (cb != null) cb.onSuccess(msg);
        });
    }
}
