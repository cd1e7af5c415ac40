/*
 * Binds BecomeGodFragment's seven fields to views in its layout and routes clicks on four buttons
 * to its onViewClicked. The constructor does every lookup and installs the listeners. unbind
 * clears the fields and listeners, and it may run only once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class BecomeGodFragment_ViewBinding implements Unbinder {
  private BecomeGodFragment target;

  /**
   * The buttons have no matching fields in the fragment. These references are the only hold on
   * them and exist so that unbind can detach their listeners.
   */
  private View viewBtBecomeGod;

  private View viewBtCopy;

  private View viewBtCopy1;

  private View viewBtReApply;

  @UiThread
  public BecomeGodFragment_ViewBinding(final BecomeGodFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup throw, so layout mismatches
    // surface when the fragment binds.
    target.tvCustomerWx = Utils.findRequiredViewAsType(source, R.id.tv_customer_wx, "field 'tvCustomerWx'", TextView.class);
    target.rlToastSuccess = Utils.findRequiredViewAsType(source, R.id.rl_toast_success, "field 'rlToastSuccess'", RelativeLayout.class);
    target.rlApply = Utils.findRequiredViewAsType(source, R.id.rl_apply, "field 'rlApply'", RelativeLayout.class);
    target.tvCustomerWx1 = Utils.findRequiredViewAsType(source, R.id.tv_customer_wx1, "field 'tvCustomerWx1'", TextView.class);
    target.rlToastReview = Utils.findRequiredViewAsType(source, R.id.rl_toast_review, "field 'rlToastReview'", RelativeLayout.class);
    target.rlToastDone = Utils.findRequiredViewAsType(source, R.id.rl_toast_done, "field 'rlToastDone'", RelativeLayout.class);
    target.rlToastError = Utils.findRequiredViewAsType(source, R.id.rl_toast_error, "field 'rlToastError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_become_god, "method 'onViewClicked'");
    viewBtBecomeGod = view;
    // Debouncing ignores further clicks until this one has been handled on the main thread, so a
    // quick double tap sends a single apply request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_copy, "method 'onViewClicked'");
    viewBtCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_copy1, "method 'onViewClicked'");
    viewBtCopy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_re_apply, "method 'onViewClicked'");
    viewBtReApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BecomeGodFragment target = this.target;
    // The stored target marks the binding as live. It is cleared first, so a second call throws
    // instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerWx = null;
    target.rlToastSuccess = null;
    target.rlApply = null;
    target.tvCustomerWx1 = null;
    target.rlToastReview = null;
    target.rlToastDone = null;
    target.rlToastError = null;

    viewBtBecomeGod.setOnClickListener(null);
    viewBtBecomeGod = null;
    viewBtCopy.setOnClickListener(null);
    viewBtCopy = null;
    viewBtCopy1.setOnClickListener(null);
    viewBtCopy1 = null;
    viewBtReApply.setOnClickListener(null);
    viewBtReApply = null;
  }
}
