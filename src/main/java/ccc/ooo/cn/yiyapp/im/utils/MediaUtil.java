/*
 * Single shared player. play releases any current MediaPlayer and fires its listener before
 * starting the new path, so at most one clip plays through this class and each listener gets
 * onStop once.
 */
package ccc.ooo.cn.yiyapp.im.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音播放，同一时间只播放一条
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    /**
     * 停止正在播放的，再播放path
     *
     * @param listener 播放结束或被停止时回调
     */
    public void play(String path, EventListener listener) {
        stop();
        eventListener = listener;
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Completion goes through stop, so the player is released and the listener notified
            // the same way as a manual stop.
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "play error:" + e);
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (eventListener != null) {
            EventListener listener = eventListener;
            // Cleared before the call, so a listener that calls play or stop again does not get a
            // second onStop.
            eventListener = null;
            listener.onStop();
        }
    }

    public interface EventListener {
        void onStop();
    }
}
