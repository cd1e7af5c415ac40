/*
 * ButterKnife binding for MyCircleFragment: the constructor finds the error layout and loading
 * image in the source view, assigns them to the target's fields, and routes debounced clicks on
 * the error layout to clickErrorLl. unbind reverses all of this and may be called only once.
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

public class MyCircleFragment_ViewBinding implements Unbinder {
  private MyCircleFragment target;

  private View viewErrorLl;

  @UiThread
  public MyCircleFragment_ViewBinding(final MyCircleFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl' and method 'clickErrorLl'");
    target.errorLl = Utils.castView(view, R.id.error_ll, "field 'errorLl'", LinearLayout.class);
    // Kept so unbind can remove the click listener.
    viewErrorLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickErrorLl();
      }
    });
    target.gifLoading = Utils.findRequiredViewAsType(source, R.id.gif_loading, "field 'gifLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCircleFragment target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLl = null;
    target.gifLoading = null;

    viewErrorLl.setOnClickListener(null);
    viewErrorLl = null;
  }
}
