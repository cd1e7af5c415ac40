/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.imsdk.TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** SDK 入口：初始化信息、各引擎、事件回调与主线程任务 */
public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();

    private Handler handler;
    private int appId;
    private final List<ILiveEventHandler> eventHandlers = new CopyOnWriteArrayList<>();
    private final LoginEngine loginEngine = new LoginEngine();
    private final VideoEngine videoEngine = new VideoEngine();
    private final ContextEngine contextEngine = new ContextEngine();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
        // Only appId is kept; context and accountType are ignored and no engine starts, whereas
        // the iLive SDK initializes its IM and AV engines here.
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public String getVersion() {
        // This is fixed text, not a version number such as the SDK returns.
        return "stand-in";
    }

    public LoginEngine getLoginEngine() {
        return loginEngine;
    }

    public VideoEngine getVideoEngine() {
        return videoEngine;
    }

    public ContextEngine getContextEngine() {
        return contextEngine;
    }

    public synchronized boolean runOnMainThread(Runnable runnable, long delayMillis) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler.postDelayed(runnable, delayMillis);
    }

    public void addEventHandler(ILiveEventHandler eventHandler) {
        eventHandlers.add(eventHandler);
    }

    public void clearEventHandler() {
        eventHandlers.clear();
    }

    /** 房间事件在主线程交给当前登记的全部事件回调 */
    public void notifyEvent(final Event event) {
        runOnMainThread(() -> {
            for (ILiveEventHandler h : eventHandlers) event.on(h);
        }, 0);
    }

    public interface Event {
        void on(ILiveEventHandler handler);
    }

    /** 登录状态就是 IM 的登录状态 */
    public static class LoginEngine {
        public boolean isLogin() {
            return !TIMManager.getInstance().getLoginUser().isEmpty();
        }
    }

    /** 视频引擎：持有摄像头控制对象 */
    public static class VideoEngine {
        private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

        public Object getVideoObj() {
            return videoCtrl;
        }
    }

    /** 上下文引擎：当前房间对象（不在房间时为 null） */
    public static class ContextEngine {
        public Object getRoomObj() {
            return ILiveRoomManager.getInstance().getRoomObj();
        }
    }
}
