/*
 * Stand-in for Fragmentation's swipe-back module (fragmentation-swipeback).
 */
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Stand-in for fragmentation-swipeback's SwipeBackFragment: no swipe gesture; the back key pops.
 */
public class SwipeBackFragment extends SupportFragment {

    /** 返回要交给 onCreateView 的视图（本替身不包一层滑动返回布局，原样返回） */
    protected View attachToSwipeBack(View view) {
        return view;
    }
}
