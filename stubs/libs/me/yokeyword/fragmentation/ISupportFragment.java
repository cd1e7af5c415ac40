/*
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation).
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * Stand-in for Fragmentation's ISupportFragment: the callbacks SupportFragment gives its subclasses.
 * Every ISupportFragment here is a SupportFragment.
 */
public interface ISupportFragment {

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /** 第一次可见时调用一次（视图重建后再调用一次），在 onSupportVisible 之前 */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** 进入完成（本替身没有转场动画，视图建好后调用） */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** startForResult 启动的 fragment 出栈后收到它 setFragmentResult 的结果 */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void setFragmentResult(int resultCode, Bundle bundle);

    /** 返回键；返回 true 表示自己处理了 */
    boolean onBackPressedSupport();
}
