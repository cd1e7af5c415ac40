/*
 * Draws a soft, rounded shadow behind each visible child and then the children on top of it. The
 * shadow paint has a transparent fill, so only its blurred shadow shows. Software layer rendering
 * is turned on because a shadow layer on shapes needs it under hardware acceleration on older
 * platform versions.
 */
package ccc.ooo.cn.yiyapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 带阴影的容器：在每个子 View 下方画一层圆角阴影（周榜切换的选中背景）。
 */
public class ShadowContainer extends FrameLayout {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * 4dp, used both as the shadow blur and as the corner radius.
     */
    private final float mRadius;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mShadowPaint.setColor(Color.TRANSPARENT);
        // The shadow is offset 1dp down. Because its colour is not opaque, its alpha comes from
        // the colour itself and not from the transparent paint.
        mShadowPaint.setShadowLayer(mRadius, 0, density, 0x55000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden or gone children get no shadow.
            if (child.getVisibility() != VISIBLE) continue;
            // The rectangle matches the child's layout bounds in this container's coordinates.
            mRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(mRect, mRadius, mRadius, mShadowPaint);
        }
        // Children are drawn after their shadows, so they cover them.
        super.dispatchDraw(canvas);
    }
}
