/*
 * Lays tabs out horizontally in insertion order, gives each an equal width and keeps one selected
 * index. Each tab's click goes through setCurrentItem, which moves the selected state and notifies
 * the single listener, or reports a reselect when the tab is already current.
 */
package ccc.ooo.cn.yiyapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：按添加顺序排列的 BottomBarTab，第一个添加的默认选中。
 */
public class BottomBar extends LinearLayout {

    /**
     * A tab's index here equals the position its click handler captured; tabs are only appended,
     * so those positions stay valid.
     */
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Captured at add time; the first tab gets 0, the second 1, and so on.
        final int position = mTabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        // setCurrentItem rejects indexes that do not exist yet, so mCurrentPosition stays 0 until
        // tabs are added and the first tab added starts selected.
        tab.setSelected(position == mCurrentPosition);
        mTabs.add(tab);
        // Width 0 with weight 1 splits the bar equally, e.g. four tabs on a 1080px bar get 270px
        // each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    /**
     * 点击当前项回调 onTabReselected；点击其他项先 onTabSelected(新, 旧) 再 onTabUnselected(旧)。
     */
    public void setCurrentItem(int position) {
        // Out-of-range positions, including any call on an empty bar, are ignored without a
        // callback.
        if (position < 0 || position >= mTabs.size()) return;
        if (position == mCurrentPosition) {
            if (mListener != null) mListener.onTabReselected(position);
            return;
        }
        // Example: current 0, tap 2: tab 0 unselected, tab 2 selected, then onTabSelected(2, 0)
        // and onTabUnselected(0). The state is updated before the callbacks run.
        int pre = mCurrentPosition;
        mCurrentPosition = position;
        mTabs.get(pre).setSelected(false);
        mTabs.get(position).setSelected(true);
        if (mListener != null) {
            mListener.onTabSelected(position, pre);
            mListener.onTabUnselected(pre);
        }
    }

    public BottomBarTab getItem(int index) {
        // Returns null instead of throwing for a bad index.
        if (index < 0 || index >= mTabs.size()) return null;
        return mTabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 背景透明度 0-255（推荐页全屏时设为透明）
     */
    public void setBackgroundColorAlpha(int alpha) {
        // White with the given alpha: 0 is fully transparent and 255 is opaque white.
        setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
