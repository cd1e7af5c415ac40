/*
 * Connects CashSettingFragment's annotated fields to views in its layout and hooks every clickable
 * view to its onViewClicked. The constructor looks up each required view, casts it and assigns it
 * to the fragment. For each of the six clickable views it also keeps a reference and installs a
 * debouncing click listener that forwards to the fragment. unbind reverses this by nulling the
 * fragment's fields and removing those listeners. The fragment holds this instance as its Unbinder
 * and calls unbind in onDestroy.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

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

public class CashSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; when it is null, that is how a second unbind is
   * detected.
   */
  private CashSettingFragment target;

  /**
   * These six references exist only so unbind can remove the click listeners. tvToast has no click
   * handler, so it has no counterpart here.
   */
  private View weixinStateView;
  private View weixinView;
  private View zhifubaoStateView;
  private View zhifubaoView;
  private View bankcardStateView;
  private View bankcardView;

  @UiThread
  public CashSettingFragment_ViewBinding(final CashSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, with a message naming the field
    // and method. A layout missing any of these ids therefore fails at bind time rather than at
    // first use.
    view = Utils.findRequiredView(source, R.id.bt_weixin_state, "field 'btWeixinState' and method 'onViewClicked'");
    target.btWeixinState = Utils.castView(view, R.id.bt_weixin_state, "field 'btWeixinState'", Button.class);
    weixinStateView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through unchanged, so onViewClicked uses its id to decide
        // which bind method runs.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_weixin, "field 'btWeixin' and method 'onViewClicked'");
    target.btWeixin = Utils.castView(view, R.id.bt_weixin, "field 'btWeixin'", RelativeLayout.class);
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_zhifubao_state, "field 'btZhifubaoState' and method 'onViewClicked'");
    target.btZhifubaoState = Utils.castView(view, R.id.bt_zhifubao_state, "field 'btZhifubaoState'", Button.class);
    zhifubaoStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_zhifubao, "field 'btZhifubao' and method 'onViewClicked'");
    target.btZhifubao = Utils.castView(view, R.id.bt_zhifubao, "field 'btZhifubao'", RelativeLayout.class);
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bankcard_state, "field 'btBankcardState' and method 'onViewClicked'");
    target.btBankcardState = Utils.castView(view, R.id.bt_bankcard_state, "field 'btBankcardState'", Button.class);
    bankcardStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bankcard, "field 'btBankcard' and method 'onViewClicked'");
    target.btBankcard = Utils.castView(view, R.id.bt_bankcard, "field 'btBankcard'", RelativeLayout.class);
    bankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Looked up and cast in one call; this view gets no listener.
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashSettingFragment target = this.target;
    // The target is cleared first, so any later call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared, any fragment code that touches them after unbind sees null.
    target.btWeixinState = null;
    target.btWeixin = null;
    target.btZhifubaoState = null;
    target.btZhifubao = null;
    target.btBankcardState = null;
    target.btBankcard = null;
    target.tvToast = null;

    // Removing each listener drops its reference back to the fragment before the view reference
    // itself is released.
    weixinStateView.setOnClickListener(null);
    weixinStateView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    zhifubaoStateView.setOnClickListener(null);
    zhifubaoStateView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    bankcardStateView.setOnClickListener(null);
    bankcardStateView = null;
    bankcardView.setOnClickListener(null);
    bankcardView = null;
  }
}
