/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack: a VideoAllCallBack whose methods do nothing, to
 * override as needed.
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
