/*
 * Finds where a drawable actually appears on screen. Its intrinsic bounds are mapped through the
 * ImageView's image matrix and then offset by the view's screen position and padding.
 */
package ccc.ooo.cn.yiyapp.ui.view.browseimg.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片位置计算
 */
public class JMatrixUtil {

    /**
     * ImageView 中图片实际显示区域在屏幕上的位置；没有 View 或图片时返回空 Rect
     */
    public static Rect getDrawableBoundsInView(ImageView iv) {
        Rect rect = new Rect();
        // With no view or no drawable, the result is an empty Rect at 0,0.
        if (iv == null || iv.getDrawable() == null) {
            return rect;
        }
        Drawable drawable = iv.getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix maps into the content area inside the padding, e.g. a 100x50 drawable
        // at scale 2 becomes 200x100.
        iv.getImageMatrix().mapRect(bounds);
        int[] location = new int[2];
        iv.getLocationOnScreen(location);
        int left = location[0] + iv.getPaddingLeft();
        int top = location[1] + iv.getPaddingTop();
        // Each edge is truncated to whole pixels.
        rect.set(left + (int) bounds.left, top + (int) bounds.top, left + (int) bounds.right, top + (int) bounds.bottom);
        return rect;
    }
}
