/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.listener;

/** SDK 事件回调，按需覆写 */
public class ILiveEventHandler {
    public void onForceOffline(String userId, String module, int errCode, String errMsg) {
    }

    public void onCreateRoomSuccess(int roomId, String groupId) {
    }

    public void onCreateRoomFailed(int roomId, String module, int errCode, String errMsg) {
    }

    public void onJoinRoomSuccess(int roomId, String groupId) {
    }

    public void onJoinRoomFailed(int roomId, String module, int errCode, String errMsg) {
    }

    public void onQuitRoomSuccess(int roomId, String groupId) {
    }

    public void onQuitRoomFailed(int roomId, String module, int errCode, String errMsg) {
    }

    public void onRoomMemberIn(int roomId, String groupId, String userId) {
    }

    public void onRoomDisconnected(int roomId, String groupId, int errCode, String errMsg) {
    }

    public void onCameraFailed(String module, int errCode, String errMsg) {
    }
}
