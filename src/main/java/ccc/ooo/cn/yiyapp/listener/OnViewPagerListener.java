package ccc.ooo.cn.yiyapp.listener;

/**
 * 底部列表监听
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放的布局
     *
     * @param isNext   是否滑向下一个布局
     * @param position 当前滑走布局的位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中布局
     *
     * @param position 当前选中布局的位置
     * @param isBottom 是否滑到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
