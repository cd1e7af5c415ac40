/*
 * Stand-in for the Tencent IM SDK message extension (com.tencent.imsdk.ext.message), over the in-process store.
 */
package com.tencent.imsdk.ext.message;

/** 指向一条消息（对方撤回的通知用；对方与本人不会同时在线，这里不产生） */
public class TIMMessageLocator {
    final long uniqueId;

    TIMMessageLocator(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
