/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.core;

/** 进房选项，各方法返回自身以便链式调用 */
public class ILiveRoomOption<T> {
    boolean imsupport = true;
    onExceptionListener exceptionListener;
    String controlRole = "";
    boolean autoCamera = true;
    boolean autoMic = true;

    public ILiveRoomOption<T> imsupport(boolean imsupport) {
        this.imsupport = imsupport;
        return this;
    }

    public ILiveRoomOption<T> exceptionListener(onExceptionListener listener) {
        this.exceptionListener = listener;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String role) {
        this.controlRole = role;
        return this;
    }

    public ILiveRoomOption<T> autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILiveRoomOption<T> autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    /** 房间内设备异常 */
    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }
}
