/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 视频画面的容器：0 号为铺满的主画面，1~9 号为小画面（没有远端视频时隐藏） */
public class AVRootView extends FrameLayout {
    private final AVVideoView[] views = new AVVideoView[10];
    private boolean autoOrientation = true;
    private int gravity;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < views.length; i++) {
            views[i] = new AVVideoView(context);
            if (i == 0) {
                addView(views[i], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                views[i].setVisibility(GONE);
                addView(views[i], new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** 是否随横竖屏旋转画面 */
    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    /** 小画面的停靠位置 */
    public void setGravity(int gravity) {
        // This stub stores the value but never reads it, so sub views stay at the FrameLayout's
        // default top-start position. iLive docks them by this gravity.
        this.gravity = gravity;
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** 小画面已建好，登记后即回调 */
    public void setSubCreatedListener(final onSubViewCreatedListener listener) {
        post(listener::onSubViewCreated);
    }

    public AVVideoView getViewByIndex(int index) {
        return views[index];
    }

    /** 交换两个画面的位置与大小 */
    public void swapVideoView(int a, int b) {
        ViewGroup.LayoutParams pa = views[a].getLayoutParams();
        int va = views[a].getVisibility();
        views[a].setLayoutParams(views[b].getLayoutParams());
        views[a].setVisibility(views[b].getVisibility());
        views[b].setLayoutParams(pa);
        views[b].setVisibility(va);
        AVVideoView v = views[a];
        views[a] = views[b];
        views[b] = v;
    }

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }
}
