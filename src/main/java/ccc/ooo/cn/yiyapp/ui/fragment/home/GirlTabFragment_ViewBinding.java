/*
 * Connects a GirlTabFragment to its inflated layout. The constructor finds each required view by
 * id, stores it in the fragment's fields and installs debouncing click listeners that forward to
 * the fragment's handlers. unbind later reverses all of this. Both bt_setup and search_rl route to
 * onViewClicked, which tells them apart by id.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class GirlTabFragment_ViewBinding implements Unbinder {
  private GirlTabFragment target;

  /**
   * Clicked views are kept here, apart from the fragment fields, so unbind can remove their
   * listeners; tab_rl1, tab_rl2 and search_rl have no fragment field at all.
   */
  private View viewBtSetup;

  private View viewTabRl1;

  private View viewTabRl2;

  private View viewSearchRl;

  @UiThread
  public GirlTabFragment_ViewBinding(final GirlTabFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants fail with the quoted description when the id is absent from
    // the layout, so a missing view is reported at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.line_view1 = Utils.findRequiredView(source, R.id.line_view1, "field 'line_view1'");
    target.line_view2 = Utils.findRequiredView(source, R.id.line_view2, "field 'line_view2'");
    target.line_view3 = Utils.findRequiredView(source, R.id.line_view3, "field 'line_view3'");
    view = Utils.findRequiredView(source, R.id.bt_setup, "field 'bt_setup' and method 'onViewClicked'");
    // Found once as a plain View for the listener, then cast to TextView for the field.
    target.bt_setup = Utils.castView(view, R.id.bt_setup, "field 'bt_setup'", TextView.class);
    viewBtSetup = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, which limits
    // double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);
    target.titleTv3 = Utils.findRequiredViewAsType(source, R.id.title_tv3, "field 'titleTv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_rl1, "method 'tab_rl1'");
    viewTabRl1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab_rl1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_rl2, "method 'tab_rl2'");
    viewTabRl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab_rl2();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_rl, "method 'onViewClicked'");
    viewSearchRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GirlTabFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.line_view1 = null;
    target.line_view2 = null;
    target.line_view3 = null;
    target.bt_setup = null;
    target.titleTv1 = null;
    target.titleTv2 = null;
    target.titleTv3 = null;

    // Removing the listeners stops these anonymous listeners, which capture the fragment, from
    // keeping it reachable through the views.
    viewBtSetup.setOnClickListener(null);
    viewBtSetup = null;
    viewTabRl1.setOnClickListener(null);
    viewTabRl1 = null;
    viewTabRl2.setOnClickListener(null);
    viewTabRl2 = null;
    viewSearchRl.setOnClickListener(null);
    viewSearchRl = null;
  }
}
