/*
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation).
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for Fragmentation's SupportActivity: loads the root fragment and routes the back key to
 * the top fragment (and its visible children); unhandled, it pops the top, or finishes at the root.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        ArrayList<SupportFragment> stack = SupportFragment.stackOf(getSupportFragmentManager());
        if (!stack.isEmpty()) {
            SupportFragment top = stack.get(stack.size() - 1);
            if (top.dispatchBackPressed()) return;
            if (stack.size() > 1) {
                top.pop();
                return;
            }
        }
        ActivityCompat.finishAfterTransition(this);
    }

    /** 转场动画的选择；本替身的事务不播放动画 */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
