/*
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation).
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Stand-in for Fragmentation's SupportFragment, on the support FragmentManager.
 * start() adds the new fragment in the same container over the top of the stack, which is hidden;
 * pop() removes the top and shows the one below, handing a startForResult result to its starter.
 * onSupportVisible/onSupportInvisible follow resume/pause, show/hide, a ViewPager's user-visible
 * hint and the parent fragment's visibility; onLazyInitView runs once before the first visible.
 * Transactions run without animation.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    /** 每个 FragmentManager 里经 loadRootFragment / start 加入的 fragment，栈顶在最后 */
    private static final WeakHashMap<FragmentManager, ArrayList<SupportFragment>> STACKS = new WeakHashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    private boolean mResumed;
    private boolean mVisible;
    private boolean mLazyDone;
    private boolean mEnterDone;
    private Bundle mSavedState;
    private int mContainerId;

    private SupportFragment mResultTarget;
    private int mRequestCode;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    static ArrayList<SupportFragment> stackOf(FragmentManager fm) {
        ArrayList<SupportFragment> stack = STACKS.get(fm);
        if (stack == null) {
            stack = new ArrayList<>();
            STACKS.put(fm, stack);
        }
        return stack;
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        // Unlike Fragmentation, which loads any Fragment that implements ISupportFragment through
        // its delegate, this stub casts to SupportFragment. Other implementations fail here with a
        // ClassCastException, and the same cast is made in start, startForResult and startWithPop.
        SupportFragment to = (SupportFragment) toFragment;
        to.mContainerId = containerId;
        stackOf(fm).add(to);
        fm.beginTransaction().add(containerId, to, to.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
        if (!mEnterDone) {
            mEnterDone = true;
            // Fragmentation calls onEnterAnimationEnd when the fragment's enter animation
            // finishes. This stub has no animation, so it posts the call to the main looper once
            // per created view and drops it if the view is already gone when the post runs.
            HANDLER.post(() -> {
                if (getView() != null) onEnterAnimationEnd(savedInstanceState);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyDone = false;
        mEnterDone = false;
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean visible = mResumed && !isHidden() && getUserVisibleHint() && (parent == null
                || (parent instanceof SupportFragment ? ((SupportFragment) parent).mVisible : parent.isResumed() && !parent.isHidden()));
        if (visible == mVisible) return;
        mVisible = visible;
        if (visible) {
            if (!mLazyDone) {
                mLazyDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateVisible();
            }
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mVisible;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** 先交给可见的子 fragment，再交给自己 */
    boolean dispatchBackPressed() {
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && ((SupportFragment) child).mVisible
                        && ((SupportFragment) child).dispatchBackPressed()) {
                    return true;
                }
            }
        }
        return onBackPressedSupport();
    }

    public void start(ISupportFragment toFragment) {
        startTo((SupportFragment) toFragment, false);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.mResultTarget = this;
        to.mRequestCode = requestCode;
        startTo(to, false);
    }

    /** 启动新的 fragment，同时把自己出栈 */
    public void startWithPop(ISupportFragment toFragment) {
        startTo((SupportFragment) toFragment, true);
    }

    private void startTo(SupportFragment to, boolean popSelf) {
        FragmentManager fm = getFragmentManager();
        ArrayList<SupportFragment> stack = stackOf(fm);
        SupportFragment top = stack.isEmpty() ? this : stack.get(stack.size() - 1);
        to.mContainerId = mContainerId != 0 ? mContainerId : getId();
        FragmentTransaction ft = fm.beginTransaction().add(to.mContainerId, to, to.getClass().getName());
        if (popSelf) {
            stack.remove(this);
            ft.remove(this);
        }
        if (top != this || !popSelf) ft.hide(top);
        stack.add(to);
        ft.commitAllowingStateLoss();
    }

    /** 栈顶出栈，显示下面的 fragment；根 fragment 不出栈 */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        ArrayList<SupportFragment> stack = stackOf(fm);
        if (stack.size() < 2) return;
        SupportFragment top = stack.remove(stack.size() - 1);
        FragmentTransaction ft = fm.beginTransaction().remove(top).show(stack.get(stack.size() - 1));
        SupportFragment target = top.mResultTarget;
        if (target != null) {
            ft.runOnCommit(() -> {
                if (target.isAdded()) target.onFragmentResult(top.mRequestCode, top.mResultCode, top.mResultData);
            });
        }
        ft.commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) ft.hide(to);
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        getChildFragmentManager().beginTransaction()
                .hide((Fragment) hideFragment).show((Fragment) showFragment).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}
