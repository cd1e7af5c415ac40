/*
 * Connects the fragment's errorLl and gifLoading fields to their views and routes clicks on the
 * error layout to clickErrorLl. unbind clears those fields and the click listener, and can be
 * called only once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class FriendsCircleFragment_ViewBinding implements Unbinder {
    private FriendsCircleFragment target;

    private View errorLlView;

    @UiThread
    public FriendsCircleFragment_ViewBinding(final FriendsCircleFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl' and method 'clickErrorLl'");
        target.errorLl = Utils.castView(view, R.id.error_ll, "field 'errorLl'", LinearLayout.class);
        errorLlView = view;
        // The debouncing listener drops rapid repeat clicks so one tap triggers a single refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickErrorLl();
            }
        });
        target.gifLoading = Utils.findRequiredViewAsType(source, R.id.gif_loading, "field 'gifLoading'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FriendsCircleFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorLl = null;
        target.gifLoading = null;

        // The view reference kept at bind time is needed here because target.errorLl has already
        // been set to null.
        errorLlView.setOnClickListener(null);
        errorLlView = null;
    }
}
