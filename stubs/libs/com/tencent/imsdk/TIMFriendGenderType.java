/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 资料中的性别 */
public enum TIMFriendGenderType {
    Unknow, Male, Female
}
