/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.util.List;

/** 新消息监听：登录用户收到的每批消息（含登录时补发的离线消息） */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
