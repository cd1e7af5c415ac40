/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack. objects[0] is the title, objects[1] the player.
 */
public interface VideoAllCallBack {

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
