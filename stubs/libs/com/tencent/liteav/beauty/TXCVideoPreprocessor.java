/*
 * Stand-in for the Tencent LiteAV beauty filter (com.tencent.liteav.beauty): holds its settings; no image processing.
 */
package com.tencent.liteav.beauty;

import android.content.Context;

/** 美颜处理器：保存滤镜与美颜参数 */
public class TXCVideoPreprocessor {
    /**
     * Stored but never read, so the setters change no frame, unlike the SDK, where these settings
     * shape processFrame's output.
     */
    private int filterType;
    private float filterMixLevel;
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    public TXCVideoPreprocessor(Context context, boolean glContext) {
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFilterMixLevel(float filterMixLevel) {
        this.filterMixLevel = filterMixLevel;
    }

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    /** 帧原样保留；返回 0 表示成功 */
    public int processFrame(byte[] data, int width, int height, int rotate, int inFormat, int outFormat) {
        return 0;
    }

    public void release() {
    }
}
