/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.view.AVRootView;

/**
 * 房间：进房、建房、退房都成功，结果经 ILiveEventHandler（及回调）在主线程送达。
 * 没有真实的音视频流，摄像头与麦克风只是开关状态。
 */
public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();

    private ILiveRoomConfig config;
    private AVRootView rootView;
    private AVRoomMulti room;
    private int curCameraId;
    private boolean cameraOn;
    private boolean micOn;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public int init(ILiveRoomConfig config) {
        this.config = config;
        return 0;
    }

    public int initAvRootView(AVRootView view) {
        rootView = view;
        return 0;
    }

    /**
     * This stub always succeeds and reaches no server: it records the room and sends
     * onJoinRoomSuccess through ILiveSDK, with the room id as the group id. The real iLive SDK
     * enters the room over the network and can report onJoinRoomFailed instead.
     */
    public int joinRoom(final int roomId, ILiveRoomOption option) {
        enter(roomId, option);
        ILiveSDK.getInstance().notifyEvent(h -> h.onJoinRoomSuccess(roomId, String.valueOf(roomId)));
        return 0;
    }

    public int createRoom(final int roomId, ILiveRoomOption option) {
        enter(roomId, option);
        ILiveSDK.getInstance().notifyEvent(h -> h.onCreateRoomSuccess(roomId, String.valueOf(roomId)));
        return 0;
    }

    private void enter(int roomId, ILiveRoomOption option) {
        room = new AVRoomMulti(roomId, option.controlRole);
        cameraOn = option.autoCamera;
        micOn = option.autoMic;
    }

    public int quitRoom() {
        return quitRoom(null);
    }

    public int quitRoom(final ILiveCallBack callBack) {
        final int roomId = room == null ? 0 : room.getRoomId();
        room = null;
        cameraOn = false;
        micOn = false;
        if (callBack != null) {
            ILiveSDK.getInstance().runOnMainThread(() -> callBack.onSuccess(0), 0);
        }
        ILiveSDK.getInstance().notifyEvent(h -> h.onQuitRoomSuccess(roomId, String.valueOf(roomId)));
        return 0;
    }

    /** 当前房间，不在房间时为 null */
    public Object getRoomObj() {
        return room;
    }

    public int switchCamera(int cameraId) {
        curCameraId = cameraId;
        return 0;
    }

    public int enableCamera(int cameraId, boolean enable) {
        curCameraId = cameraId;
        cameraOn = enable;
        return 0;
    }

    public int enableMic(boolean enable) {
        micOn = enable;
        return 0;
    }

    public int getCurCameraId() {
        return curCameraId;
    }

    /** 不在房间时为 null；没有收发流量，速率与丢包都是 0 */
    public ILiveQualityData getQualityData() {
        if (room == null) return null;
        return new ILiveQualityData(0, 0, 0, 0, 0, 0);
    }

    /** 没有真实采集，回到前台无事可做 */
    public void onResume() {
    }

    /** 没有真实采集，退到后台无事可做 */
    public void onPause() {
    }

    public void onDestory() {
        rootView = null;
    }
}
