/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.tools.quality;

/** 通话质量数据：速率（kbps）、丢包率（万分比）与 CPU 占用（%） */
public class ILiveQualityData {
    private final int sendKbps;
    private final int sendLossRate;
    private final int recvKbps;
    private final int recvLossRate;
    private final int appCPURate;
    private final int sysCPURate;

    public ILiveQualityData(int sendKbps, int sendLossRate, int recvKbps, int recvLossRate, int appCPURate, int sysCPURate) {
        this.sendKbps = sendKbps;
        this.sendLossRate = sendLossRate;
        this.recvKbps = recvKbps;
        this.recvLossRate = recvLossRate;
        this.appCPURate = appCPURate;
        this.sysCPURate = sysCPURate;
    }

    public int getSendKbps() {
        return sendKbps;
    }

    public int getSendLossRate() {
        return sendLossRate;
    }

    public int getRecvKbps() {
        return recvKbps;
    }

    public int getRecvLossRate() {
        return recvLossRate;
    }

    public int getAppCPURate() {
        return appCPURate;
    }

    public int getSysCPURate() {
        return sysCPURate;
    }
}
