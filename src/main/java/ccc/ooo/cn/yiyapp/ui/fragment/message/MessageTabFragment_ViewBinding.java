/*
 * Binds MessageTabFragment with ButterKnife: the constructor looks up the pager, two underline
 * views and two titles in source and stores them in the fragment's fields. It also routes clicks
 * on tab_rl1 and tab_rl2 to the matching fragment methods through debouncing listeners. unbind
 * nulls those fields, removes both listeners and refuses a second call.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class MessageTabFragment_ViewBinding implements Unbinder {
  private MessageTabFragment target;

  /**
   * The two header views are kept so unbind can remove their click listeners.
   */
  private View view7f080356;

  private View view7f080357;

  @UiThread
  public MessageTabFragment_ViewBinding(final MessageTabFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, naming the field it was meant for.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.line_view1 = Utils.findRequiredView(source, R.id.line_view1, "field 'line_view1'");
    target.line_view2 = Utils.findRequiredView(source, R.id.line_view2, "field 'line_view2'");
    target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);
    // Header containers are looked up only for click wiring, not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.tab_rl1, "method 'tab_rl1'");
    view7f080356 = view;
    // The debouncing listener ignores rapid repeated taps before calling tab_rl1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab_rl1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_rl2, "method 'tab_rl2'");
    view7f080357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab_rl2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageTabFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.line_view1 = null;
    target.line_view2 = null;
    target.titleTv1 = null;
    target.titleTv2 = null;

    // The listeners are removed so the header views no longer hold references to the fragment.
    view7f080356.setOnClickListener(null);
    view7f080356 = null;
    view7f080357.setOnClickListener(null);
    view7f080357 = null;
  }
}
