/*
 * Wires BindPageFragment's three text labels and four clickable rows to views under the given root
 * view. Each row gets a debouncing listener that forwards the clicked view to the fragment's
 * single onViewClicked, which then switches on the view id. unbind nulls every bound field,
 * removes all four listeners and drops the references kept for that purpose. A second unbind call
 * throws IllegalStateException.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class BindPageFragment_ViewBinding implements Unbinder {
  private BindPageFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can later remove its listener; the text
   * labels need no such field because they have no listener.
   */
  private View viewBtTelNumber;

  private View viewBtWechatNumber;

  private View viewBtQqNumber;

  private View viewBtNext;

  @UiThread
  public BindPageFragment_ViewBinding(final BindPageFragment target, View source) {
    this.target = target;

    View view;
    target.tvTelNumber = Utils.findRequiredViewAsType(source, R.id.tv_tel_number, "field 'tvTelNumber'", TextView.class);
    // Lookup throws if the id is missing, and the quoted text names both the field and the handler
    // in that error; castView then checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.bt_tel_number, "field 'btTelNumber' and method 'onViewClicked'");
    target.btTelNumber = Utils.castView(view, R.id.bt_tel_number, "field 'btTelNumber'", RelativeLayout.class);
    viewBtTelNumber = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. The clicked view p0 is passed on
    // because one handler serves all four rows and tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWechatNumber = Utils.findRequiredViewAsType(source, R.id.tv_wechat_number, "field 'tvWechatNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_wechat_number, "field 'btWechatNumber' and method 'onViewClicked'");
    target.btWechatNumber = Utils.castView(view, R.id.bt_wechat_number, "field 'btWechatNumber'", RelativeLayout.class);
    viewBtWechatNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQqNumber = Utils.findRequiredViewAsType(source, R.id.tv_qq_number, "field 'tvQqNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_qq_number, "field 'btQqNumber' and method 'onViewClicked'");
    target.btQqNumber = Utils.castView(view, R.id.bt_qq_number, "field 'btQqNumber'", RelativeLayout.class);
    viewBtQqNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next button has no paired label; it is bound as a Button and routed to the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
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
    BindPageFragment target = this.target;
    // Target is nulled before anything else, so only the first unbind proceeds and any later call
    // hits this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTelNumber = null;
    target.btTelNumber = null;
    target.tvWechatNumber = null;
    target.btWechatNumber = null;
    target.tvQqNumber = null;
    target.btQqNumber = null;
    target.btNext = null;

    // Listeners are removed before each reference is dropped, so the views no longer call back
    // into a fragment whose fields are now null.
    viewBtTelNumber.setOnClickListener(null);
    viewBtTelNumber = null;
    viewBtWechatNumber.setOnClickListener(null);
    viewBtWechatNumber = null;
    viewBtQqNumber.setOnClickListener(null);
    viewBtQqNumber = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
