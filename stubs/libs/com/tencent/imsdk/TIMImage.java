/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 一张图片；url 即图片文件路径 */
public class TIMImage {
    private final String path;

    TIMImage(String path) {
        this.path = path;
    }

    public String getUrl() {
        return path;
    }

    /** 把图片保存到 path */
    public void getImage(String path, TIMCallBack cb) {
        TIMElem.download(this.path, path, cb);
    }
}
