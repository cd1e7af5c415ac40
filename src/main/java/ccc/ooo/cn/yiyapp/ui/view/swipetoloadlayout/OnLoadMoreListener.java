/*
 * Single-method callback interface for a load-more request.
 */
package ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
