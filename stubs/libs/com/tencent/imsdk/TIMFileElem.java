/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 文件元素 */
public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** 把文件保存到 path */
    public void getToFile(String path, TIMCallBack cb) {
        download(this.path, path, cb);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
