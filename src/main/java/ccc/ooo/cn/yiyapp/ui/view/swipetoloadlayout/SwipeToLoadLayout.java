/*
 * Hosts a scrollable child with id swipe_target. The user can drag it down when it is at its top
 * edge, or up when it is at its bottom edge, which reveals a spinner added above or below it.
 * onInterceptTouchEvent records the down point and claims the gesture once startDragIfNeeded picks
 * a direction. onTouchEvent then moves the child by half the finger distance and, on release,
 * either starts refresh or load-more or springs back. While mRefreshing or mLoadingMore is set,
 * all dragging is blocked until the caller clears it through setRefreshing(false) or
 * setLoadingMore(false). Both spinners are created in onFinishInflate, so the setters must not run
 * before inflation finishes.
 */
package ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ccc.ooo.cn.yiyapp.R;

/**
 * 下拉刷新 / 上拉加载更多容器。内容为 id 为 swipe_target 的子 View：
 * 顶部无法再上滚时下拉、底部无法再下滚时上拉，拉过阈值松手即触发回调，
 * 调用方数据返回后以 setRefreshing(false) / setLoadingMore(false) 收起。
 */
public class SwipeToLoadLayout extends FrameLayout {

    /**
     * Content moves half as far as the finger, so with a 120 px trigger the finger must travel 240
     * px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mTarget;
    private ProgressBar mHeader;
    private ProgressBar mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    /**
     * Distance the content must be pulled to trigger, and also the offset it rests at while busy;
     * 60 dp gives 180 px at density 3.
     */
    private final int mTriggerOffset;
    /**
     * Y of the last ACTION_DOWN; every move distance is measured from this point.
     */
    private float mDownY;
    /** 1 下拉中，-1 上拉中，0 未拖动 */
    private int mDragDirection;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = findViewById(R.id.swipe_target);
        // Spinners are two thirds of the trigger offset, e.g. 120 px for a 180 px trigger, so they
        // fit in the gap the moved content leaves.
        int size = mTriggerOffset * 2 / 3;
        mHeader = new ProgressBar(getContext());
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mFooter = new ProgressBar(getContext());
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * true：显示刷新头并回调 onRefresh()；false：收起
     */
    public void setRefreshing(boolean refreshing) {
        // Setting the current state again fires no second callback, while clearing an already
        // clear state still snaps the content back to 0.
        if (refreshing == mRefreshing) {
            if (!refreshing) moveTarget(0);
            return;
        }
        mRefreshing = refreshing;
        mHeader.setVisibility(refreshing ? VISIBLE : GONE);
        // While refreshing, the content stays one trigger offset down so the header spinner
        // remains exposed.
        moveTarget(refreshing ? mTriggerOffset : 0);
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * true：显示加载尾并回调 onLoadMore()；false：收起
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            if (!loadingMore) moveTarget(0);
            return;
        }
        mLoadingMore = loadingMore;
        mFooter.setVisibility(loadingMore ? VISIBLE : GONE);
        // A negative offset lifts the content to expose the footer spinner at the bottom.
        moveTarget(loadingMore ? -mTriggerOffset : 0);
        if (loadingMore && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While busy or without a target, nothing is intercepted and touches go straight to the
        // child.
        if (mTarget == null || mRefreshing || mLoadingMore) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        // Once a direction is set, returning true takes the rest of the gesture from the child,
        // and further moves arrive in onTouchEvent.
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTarget == null || mRefreshing || mLoadingMore) return false;
        // dy is computed before the switch; for ACTION_DOWN it is stale but unused.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                // Claiming DOWN here keeps later moves coming when the child itself did not
                // consume the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) startDragIfNeeded(dy);
                if (mDragDirection != 0) {
                    float offset = dy * DRAG_RATE;
                    // 只能朝开始拖动的方向移动
                    moveTarget(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release decision uses the actual translation: a 300 px finger pull at rate
                // 0.5 gives 150 px, enough for a 120 px trigger.
                float moved = Math.abs(mTarget.getTranslationY());
                int direction = mDragDirection;
                mDragDirection = 0;
                // CANCEL never triggers anything; it only springs the content back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved >= mTriggerOffset) {
                    if (direction > 0) {
                        setRefreshing(true);
                    } else if (direction < 0) {
                        setLoadingMore(true);
                    }
                } else {
                    moveTarget(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfNeeded(float dy) {
        // A direction starts only when three things hold: the finger is past touch slop, a
        // listener is set for that direction, and the child cannot scroll further that way.
        // canScrollVertically(-1) being false means the child is at its top.
        if (dy > mTouchSlop && mRefreshListener != null && !mTarget.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
            mDragDirection = -1;
        }
    }

    private void moveTarget(float offset) {
        if (mTarget != null) mTarget.setTranslationY(offset);
    }
}
