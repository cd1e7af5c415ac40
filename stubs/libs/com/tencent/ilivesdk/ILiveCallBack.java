/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk;

/** 操作回调（主线程） */
public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
