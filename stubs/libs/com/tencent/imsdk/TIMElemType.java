/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 消息元素类型 */
public enum TIMElemType {
    Text, Image, Sound, Custom, File, Video, UGC
}
