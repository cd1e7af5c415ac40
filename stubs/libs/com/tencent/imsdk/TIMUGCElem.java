/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

/** 短视频元素：视频文件、封面文件与视频信息 */
public class TIMUGCElem extends TIMElem {
    private String videoPath = "";
    private String coverPath = "";
    private TIMUGCVideo video = new TIMUGCVideo();

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setVideo(TIMUGCVideo video) {
        this.video = video;
    }

    public TIMUGCVideo getVideo() {
        return video;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.UGC;
    }
}
