/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 自定义元素：二进制数据与描述（推送文字） */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
