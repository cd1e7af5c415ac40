/*
 * Stand-in for hongyang's flowlayout library (com.zhy:flowlayout-lib).
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for hongyang's TagAdapter: builds one view per tag for a TagFlowLayout and styles it on
 * selection (onSelected / unSelected).
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    /** setSelectedList 给出的位置，每次重建标签时选中 */
    final Set<Integer> mCheckedPosList = new HashSet<>();
    /** 由 TagFlowLayout 设置：数据变了时重建标签 */
    Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChanged != null) mOnDataChanged.run();
    }

    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        for (int pos : poses) {
            mCheckedPosList.add(pos);
        }
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
