/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** 一个视频画面：可拖动，手势交给登记的监听 */
public class AVVideoView extends View {
    private boolean dragable;
    private GestureDetector detector;
    private float lastX;
    private float lastY;

    public AVVideoView(Context context) {
        super(context);
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        detector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (detector != null) detector.onTouchEvent(event);
        if (dragable) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return detector != null || dragable;
    }
}
