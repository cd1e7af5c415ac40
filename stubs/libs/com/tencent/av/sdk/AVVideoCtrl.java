/*
 * Stand-in for the Tencent AV SDK (com.tencent.av.sdk) under the iLive stand-in: no camera, no media.
 */
package com.tencent.av.sdk;

/** 摄像头控制：登记本地预览帧的处理监听（没有摄像头，不会产生帧） */
public class AVVideoCtrl {
    private AfterPreviewListener afterPreviewListener;

    /** null 表示取消 */
    public void setAfterPreviewListener(AfterPreviewListener listener) {
        afterPreviewListener = listener;
    }

    public interface AfterPreviewListener {
        void onProcessVideoFrame(VideoFrame frame);
    }

    /** 一帧本地预览画面 */
    public static class VideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public int rotate;
        public int videoFormat;
    }
}
