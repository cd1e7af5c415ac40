/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 会话类型；Invalid 是尚未发送的本地消息所属的会话 */
public enum TIMConversationType {
    Invalid, C2C, System
}
