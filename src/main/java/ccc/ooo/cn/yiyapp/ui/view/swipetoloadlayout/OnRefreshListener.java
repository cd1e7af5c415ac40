/*
 * Single-method callback interface for a pull-to-refresh request.
 */
package ccc.ooo.cn.yiyapp.ui.view.swipetoloadlayout;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
