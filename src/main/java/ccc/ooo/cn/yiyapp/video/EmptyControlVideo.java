/*
 * Wraps the GSY standard player in its own layout and turns off gesture-driven seeking, volume and
 * brightness changes and double-tap handling, while keeping the parent's constructors.
 */
package ccc.ooo.cn.yiyapp.video;

import android.content.Context;
import android.util.AttributeSet;

import ccc.ooo.cn.yiyapp.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The parent runs first and may set these flags from the drag distance; clearing them
        // afterwards stops a drag from seeking or changing volume or brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * Left empty so a double tap does nothing instead of running the parent's handling.
     */
    @Override
    protected void touchDoubleUp() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
