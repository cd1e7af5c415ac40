/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 视频文件元素 */
public class TIMVideoElem extends TIMElem {
    private String videoPath = "";

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
