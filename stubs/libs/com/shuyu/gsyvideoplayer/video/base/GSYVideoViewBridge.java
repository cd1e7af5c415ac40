/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge: what a player view asks of the manager that
 * owns the media player. The view that is playing is the manager's listener().
 */
public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    void prepare(String url, boolean loop);

    void start();

    void pause();

    void releaseMediaPlayer();
}
