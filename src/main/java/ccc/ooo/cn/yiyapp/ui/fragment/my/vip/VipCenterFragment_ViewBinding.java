/*
 * Binds the fragment's annotated fields to views found in the inflated layout, and sends clicks on
 * the two tab buttons to onViewClicked. Each lookup is required, so a missing id or wrong view
 * type fails at bind time, not at first use. The unbind step returns the fragment and the two
 * buttons to an unbound state.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class VipCenterFragment_ViewBinding implements Unbinder {
  private VipCenterFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still clear the click listeners after
   * those fields are nulled.
   */
  private View btNormalVipView;
  private View btSuperVipView;

  @UiThread
  public VipCenterFragment_ViewBinding(final VipCenterFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvVipValidity = Utils.findRequiredViewAsType(source, R.id.tv_vip_validity, "field 'tvVipValidity'", TextView.class);
    // The two buttons are looked up as plain views first because the same view serves both as a
    // field and as a click source. It is then cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_normal_vip, "field 'btNormalVip' and method 'onViewClicked'");
    target.btNormalVip = Utils.castView(view, R.id.bt_normal_vip, "field 'btNormalVip'", RelativeLayout.class);
    btNormalVipView = view;
    // The debouncing listener drops a second click that arrives right after an accepted one, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_super_vip, "field 'btSuperVip' and method 'onViewClicked'");
    target.btSuperVip = Utils.castView(view, R.id.bt_super_vip, "field 'btSuperVip'", RelativeLayout.class);
    btSuperVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterFragment target = this.target;
    // A second unbind is rejected, as the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imgHead = null;
    target.tvNikeName = null;
    target.imgVip = null;
    target.tvVipValidity = null;
    target.btNormalVip = null;
    target.btSuperVip = null;

    // Removing the listeners drops their reference to the fragment, which the views would
    // otherwise keep.
    btNormalVipView.setOnClickListener(null);
    btNormalVipView = null;
    btSuperVipView.setOnClickListener(null);
    btSuperVipView = null;
  }
}
