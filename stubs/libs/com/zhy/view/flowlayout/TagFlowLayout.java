/*
 * Stand-in for hongyang's flowlayout library (com.zhy:flowlayout-lib).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for hongyang's TagFlowLayout: a FlowLayout whose children are the adapter's tag views.
 * A click toggles the tag's selection (no limit on how many), then reaches the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mOnDataChanged = this::changeAdapter;
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // The adapter's view is added as is, while the library wraps each one in a checkable
            // TagView, so here selection changes no selector state and click listeners get the
            // adapter's view itself.
            addView(tag);
            if (mTagAdapter.mCheckedPosList.contains(i)) setChildChecked(i, tag, true);
            tag.setOnClickListener(v -> {
                setChildChecked(position, v, !mSelectedView.contains(position));
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(v, position, this);
            });
        }
    }

    private void setChildChecked(int position, View view, boolean checked) {
        if (checked) {
            mSelectedView.add(position);
            mTagAdapter.onSelected(position, view);
        } else {
            mSelectedView.remove(position);
            mTagAdapter.unSelected(position, view);
        }
    }
}
