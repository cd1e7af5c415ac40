/*
 * Finds the fragment's five annotated views in the inflated layout by id, stores them in its
 * fields and sends clicks on the recommendation and greeting buttons to onViewClicked. unbind
 * undoes this by clearing the fields and both click listeners, and a second unbind throws.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class KTalkPagerFragment_ViewBinding implements Unbinder {
  private KTalkPagerFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's field is cleared.
   */
  private View viewBtRecommendation;

  private View viewBtHi;

  @UiThread
  public KTalkPagerFragment_ViewBinding(final KTalkPagerFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view has a different type.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.bt_recommendation, "field 'btRecommendation' and method 'onViewClicked'");
    target.btRecommendation = Utils.castView(view, R.id.bt_recommendation, "field 'btRecommendation'", RelativeLayout.class);
    viewBtRecommendation = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both buttons share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.bt_hi, "field 'btHi' and method 'onViewClicked'");
    target.btHi = Utils.castView(view, R.id.bt_hi, "field 'btHi'", Button.class);
    viewBtHi = view;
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
    KTalkPagerFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.refreshLayout = null;
    target.convenientBanner = null;
    target.btRecommendation = null;
    target.btHi = null;

    // Removing the listeners drops the reference from each button back to the fragment.
    viewBtRecommendation.setOnClickListener(null);
    viewBtRecommendation = null;
    viewBtHi.setOnClickListener(null);
    viewBtHi = null;
  }
}
