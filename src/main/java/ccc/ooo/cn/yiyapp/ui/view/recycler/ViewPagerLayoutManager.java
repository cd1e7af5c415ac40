/*
 * Pages one item at a time with PagerSnapHelper and turns RecyclerView events into
 * OnViewPagerListener calls. A child attaching while it is the only child triggers onInitComplete.
 * An idle scroll reports the snapped position and whether it is the last item. A child detaching
 * reports a release, with the direction taken from the last scroll delta.
 */
package ccc.ooo.cn.yiyapp.ui.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ccc.ooo.cn.yiyapp.listener.OnViewPagerListener;

/**
 * 整页滑动的列表（类似竖向 ViewPager）：第一页显示时回调 onInitComplete，
 * 停在新页时回调 onPageSelected，页面滑出屏幕时回调 onPageRelease。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /** 最近一次滑动的位移，>=0 表示向下一页滑动 */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping and child tracking start only once the manager is attached to a RecyclerView in
        // a window.
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Only the child listener is removed here; the snap helper stays attached.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            View view = mPagerSnapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // The second argument is true only on the last position, e.g. position 9 of 10
                // items.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before the base scroll so a detach during this scroll sees the current
        // direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    /**
     * Initialised with the instance, so it exists before onAttachedToWindow registers it.
     */
    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires each time a child attaches while getChildCount() is 1, which includes the
            // first page.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mOnViewPagerListener != null) {
                // The direction comes from the most recent scroll delta, not from this view's own
                // movement.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
            }
        }
    };
}
