/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.util.ArrayList;

/** 图片元素：本地路径与压缩级别（0 原图） */
public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** 服务端图片：这里就是发送方的图片文件 */
    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<>();
        list.add(new TIMImage(path));
        return list;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
