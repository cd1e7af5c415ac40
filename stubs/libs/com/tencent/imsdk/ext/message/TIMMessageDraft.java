/*
 * Stand-in for the Tencent IM SDK message extension (com.tencent.imsdk.ext.message), over the in-process store.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

/** 草稿：消息元素 */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }
}
