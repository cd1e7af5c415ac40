/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoBaseManager: owns one android.media.MediaPlayer, so one
 * video at a time plays under a manager. Sound only: no picture is drawn.
 */
public class GSYVideoBaseManager implements GSYVideoViewBridge {

    protected MediaPlayer mediaPlayer;
    private WeakReference<GSYMediaPlayerListener> listener;

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void prepare(String url, boolean loop) {
        releaseMediaPlayer();
        // The platform MediaPlayer plays here, with no display surface, whereas GSYVideoPlayer
        // uses an IJKPlayer kernel by default and renders the picture.
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            p.start();
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onPrepared();
        });
        mp.setOnCompletionListener(p -> {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onAutoCompletion();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail(what, extra);
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.setLooping(loop);
            mp.prepareAsync();
        } catch (Exception e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void fail(int what, int extra) {
        releaseMediaPlayer();
        GSYMediaPlayerListener l = listener();
        if (l != null) l.onError(what, extra);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
