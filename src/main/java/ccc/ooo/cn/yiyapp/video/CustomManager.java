/*
 * Keeps one GSYVideoBaseManager per string key in a static map so several players can run at once,
 * and broadcasts pause, resume and stop to all of them. getCustomManager creates managers lazily.
 * The bulk methods iterate over a snapshot taken under the class lock, so player callbacks run
 * without holding it. After clearAllVideo empties the map, the next lookup for any key builds a
 * fresh manager.
 */
package ccc.ooo.cn.yiyapp.video;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 多播放器管理：每个 MultiSampleVideo 按 key 使用自己的播放管理器，可同时存在多个视频；
 * 页面暂停/恢复/离开时一起处理
 */
public class CustomManager extends GSYVideoBaseManager {

    /**
     * Guarded by the class monitor; every access goes through a synchronized method or block.
     */
    private static final Map<String, CustomManager> sMap = new HashMap<>();

    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sMap.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sMap.put(key, manager);
        }
        return manager;
    }

    private static synchronized ArrayList<CustomManager> managers() {
        // The copy lets the callers iterate without holding the lock, even if the map changes
        // meanwhile.
        return new ArrayList<>(sMap.values());
    }

    public static void onPauseAll() {
        for (CustomManager manager : managers()) {
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) listener.onVideoPause();
        }
    }

    public static void onResumeAll() {
        for (CustomManager manager : managers()) {
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) listener.onVideoResume();
        }
    }

    /**
     * 停止并释放所有视频
     */
    public static void clearAllVideo() {
        for (CustomManager manager : managers()) {
            GSYMediaPlayerListener listener = manager.listener();
            // Each player is told of completion before its media player is released.
            if (listener != null) listener.onCompletion();
            manager.releaseMediaPlayer();
        }
        synchronized (CustomManager.class) {
            sMap.clear();
        }
    }
}
