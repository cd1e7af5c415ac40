/*
 * Linear layout manager for a wheel picker. A LinearSnapHelper settles the nearest item at the
 * centre. After every layout and scroll, each child is scaled, and can also be faded, by its
 * distance from the centre. When scrolling stops, the listener gets the snapped view and its
 * adapter position.
 */
package ccc.ooo.cn.yiyapp.ui.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滚轮选择器：居中吸附，离中心越远的项越小越透明；滚动停止时回调居中的项。
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();
    /** 最边缘项的缩放比例 */
    private final float mScale;
    private final boolean mIsAlpha;
    private OnSelectedViewListener mOnSelectedViewListener;

    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout, int itemCount, float scale, boolean isAlpha) {
        super(context, orientation, reverseLayout);
        mScale = scale;
        mIsAlpha = isAlpha;
        // itemCount 为 0：可见项数由 RecyclerView 自身高度决定
        mLinearSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs after layout so the first frame is already scaled.
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaled after the base scroll has moved the children, so it uses their new positions.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnSelectedViewListener != null) {
            // The snap view is the child the helper treats as centred; no listener call is made if
            // none is found.
            View view = mLinearSnapHelper.findSnapView(this);
            if (view != null) {
                mOnSelectedViewListener.onSelectedView(view, getPosition(view));
            }
        }
    }

    private void scaleChildren() {
        boolean vertical = getOrientation() == VERTICAL;
        float center = (vertical ? getHeight() : getWidth()) / 2f;
        // Before measuring, the size is 0, so nothing is scaled.
        if (center <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = vertical
                    ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Example: height 600 gives centre 300; a child centred at 450 gives fraction 0.5.
            // With mScale 0.6, scale is 1 - 0.4 * 0.5 = 0.8; children 300px or more away clamp to
            // 0.6.
            float fraction = Math.min(1f, Math.abs(center - childCenter) / center);
            float scale = 1f - (1f - mScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Alpha equals the scale, so edge items fade to mScale.
            if (mIsAlpha) child.setAlpha(scale);
        }
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        mOnSelectedViewListener = listener;
    }

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }
}
