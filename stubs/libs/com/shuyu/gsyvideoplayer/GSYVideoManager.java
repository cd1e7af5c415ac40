/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager: the shared manager that players use unless they
 * name another one (getGSYVideoManager()).
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** 停止并释放共用管理器里正在播放的视频 */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener l = instance().listener();
        if (l != null) l.onCompletion();
        instance().releaseMediaPlayer();
    }
}
