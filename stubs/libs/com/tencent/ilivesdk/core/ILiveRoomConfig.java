/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.core;

/** 房间全局配置（用默认值） */
public class ILiveRoomConfig<T> {
}
