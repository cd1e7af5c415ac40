/*
 * Stand-in for the Tencent IM demo UI library (com.tencent.qcloud.ui).
 */
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** 录音时的浮层：显示录音提示与已录秒数 */
public class VoiceSendingView extends TextView {
    private long start;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Shows the elapsed whole seconds as text, refreshed each second, where the library
            // view plays a microphone frame animation.
            setText("正在录音 " + (System.currentTimeMillis() - start) / 1000 + "\"\n手指松开，发送语音");
            postDelayed(this, 1000);
        }
    };

    public VoiceSendingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** 开始录音：开始计时 */
    public void showRecording() {
        start = System.currentTimeMillis();
        removeCallbacks(tick);
        tick.run();
    }

    /** 录音结束：停止计时 */
    public void release() {
        removeCallbacks(tick);
        setText("");
    }
}
