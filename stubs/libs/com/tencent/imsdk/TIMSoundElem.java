/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 语音元素：录音文件与时长（秒） */
public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** 把语音保存到 path */
    public void getSoundToFile(String path, TIMCallBack cb) {
        download(this.path, path, cb);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
