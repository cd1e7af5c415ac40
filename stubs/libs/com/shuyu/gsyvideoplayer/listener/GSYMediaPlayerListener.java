/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: the manager reports playback events to the
 * player view that is playing.
 */
public interface GSYMediaPlayerListener {

    void onPrepared();

    /** 播放到结尾 */
    void onAutoCompletion();

    /** 被别处停止并释放（另一个视频开始、releaseAllVideos） */
    void onCompletion();

    void onError(int what, int extra);

    void onVideoPause();

    void onVideoResume();
}
