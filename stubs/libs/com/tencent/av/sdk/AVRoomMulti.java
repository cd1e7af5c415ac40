/*
 * Stand-in for the Tencent AV SDK (com.tencent.av.sdk) under the iLive stand-in: no camera, no media.
 */
package com.tencent.av.sdk;

/** 当前所在的音视频房间 */
public class AVRoomMulti {
    private final int roomId;
    private final String role;

    public AVRoomMulti(int roomId, String role) {
        this.roomId = roomId;
        this.role = role;
    }

    public int getRoomId() {
        return roomId;
    }

    /** 房间状态说明，每行“名称: 值” */
    public String getQualityTips() {
        return "RoomId: " + roomId + "\nRole: " + role + "\n";
    }
}
