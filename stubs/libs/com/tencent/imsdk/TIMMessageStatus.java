/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 消息状态 */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
