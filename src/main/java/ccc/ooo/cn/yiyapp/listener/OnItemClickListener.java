/*
 * Item click callback carrying the position, an event string and the clicked ViewHolder.
 */
package ccc.ooo.cn.yiyapp.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 通用Item点击监听器
 */

public interface OnItemClickListener {
    void onItemClick(int position,String event, RecyclerView.ViewHolder holder);
}
