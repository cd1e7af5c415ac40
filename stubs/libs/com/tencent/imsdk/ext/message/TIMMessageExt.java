/*
 * Stand-in for the Tencent IM SDK message extension (com.tencent.imsdk.ext.message), over the in-process store.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

/** 消息扩展：删除与比较 */
public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** 从本地会话删除 */
    public boolean remove() {
        return message.remove();
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.uniqueId == message.getMsgUniqueId();
    }
}
