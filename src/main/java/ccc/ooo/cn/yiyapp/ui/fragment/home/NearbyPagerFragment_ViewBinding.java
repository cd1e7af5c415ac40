/*
 * Finds each annotated view of NearbyPagerFragment in the inflated source, stores it in the
 * fragment's fields, and wires the recommendation, greeting and error-area clicks to the
 * fragment's handlers. unbind undoes this once: it nulls the fields, removes the three click
 * listeners and drops its view references. A second call throws.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class NearbyPagerFragment_ViewBinding implements Unbinder {
  private NearbyPagerFragment target;

  /**
   * Held, like the next two fields, so unbind can remove the click listener set on this view.
   */
  private View viewBtRecommendation;

  private View viewBtHi;

  private View viewErrorLl;

  /**
   * findRequiredView fails with the given description when an id is absent, so the layout must
   * contain all six ids.
   */
  @UiThread
  public NearbyPagerFragment_ViewBinding(final NearbyPagerFragment target, View source) {
    this.target = target;

    View view;
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_recommendation, "field 'btRecommendation' and method 'onViewClicked'");
    target.btRecommendation = Utils.castView(view, R.id.bt_recommendation, "field 'btRecommendation'", RelativeLayout.class);
    viewBtRecommendation = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_hi, "field 'btHi' and method 'onViewClicked'");
    target.btHi = Utils.castView(view, R.id.bt_hi, "field 'btHi'", Button.class);
    viewBtHi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl' and method 'clickErrorLl'");
    target.errorLl = Utils.castView(view, R.id.error_ll, "field 'errorLl'", LinearLayout.class);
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
    NearbyPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.recy = null;
    target.refreshLayout = null;
    target.btRecommendation = null;
    target.btHi = null;
    target.errorLl = null;
    target.gifLoading = null;

    // Removing the listeners stops the views from keeping references to the fragment after
    // unbinding.
    viewBtRecommendation.setOnClickListener(null);
    viewBtRecommendation = null;
    viewBtHi.setOnClickListener(null);
    viewBtHi = null;
    viewErrorLl.setOnClickListener(null);
    viewErrorLl = null;
  }
}
