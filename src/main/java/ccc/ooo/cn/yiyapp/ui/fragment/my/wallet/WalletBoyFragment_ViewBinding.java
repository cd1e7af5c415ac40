/*
 * Wires a WalletBoyFragment to the views of its inflated layout. The constructor looks up each
 * required view by id and assigns it to the fragment's fields. It also attaches a debouncing click
 * listener to the six buttons, and every one of them forwards to the fragment's single
 * onViewClicked(View). The binding keeps its own references to those six clickable views, so
 * unbind() can still detach their listeners after it has cleared the fragment's fields.
 * Construction must happen on the UI thread, and unbind() may be called only once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class WalletBoyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private WalletBoyFragment target;

  /**
   * Clickable views are held here as plain View, apart from the fragment's typed fields, so their
   * listeners can still be removed after those fields are nulled.
   */
  private View btRecharge;

  private View btWithdrawal;

  private View btLookRecords;

  private View btDetailsPay;

  private View btDetailsIncome;

  private View btDetailsCash;

  @UiThread
  public WalletBoyFragment_ViewBinding(final WalletBoyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, if the id is missing from source or the view is not a TextView. A layout change
    // therefore fails at bind time rather than as a later null dereference.
    target.tvSyscoin = Utils.findRequiredViewAsType(source, R.id.tv_syscoin, "field 'tvSyscoin'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks the type
    // separately.
    view = Utils.findRequiredView(source, R.id.bt_recharge, "field 'btRecharge' and method 'onViewClicked'");
    target.btRecharge = Utils.castView(view, R.id.bt_recharge, "field 'btRecharge'", TextView.class);
    btRecharge = view;
    // Every button shares this same handler, so the fragment tells them apart by p0.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_withdrawal, "field 'btWithdrawal' and method 'onViewClicked'");
    target.btWithdrawal = Utils.castView(view, R.id.bt_withdrawal, "field 'btWithdrawal'", TextView.class);
    btWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_look_records, "field 'btLookRecords' and method 'onViewClicked'");
    target.btLookRecords = Utils.castView(view, R.id.bt_look_records, "field 'btLookRecords'", TextView.class);
    btLookRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type is accepted for view_tab_bg.
    target.viewTabBg = Utils.findRequiredView(source, R.id.view_tab_bg, "field 'viewTabBg'");
    view = Utils.findRequiredView(source, R.id.bt_details_pay, "field 'btDetailsPay' and method 'onViewClicked'");
    target.btDetailsPay = Utils.castView(view, R.id.bt_details_pay, "field 'btDetailsPay'", TextView.class);
    btDetailsPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_details_income, "field 'btDetailsIncome' and method 'onViewClicked'");
    target.btDetailsIncome = Utils.castView(view, R.id.bt_details_income, "field 'btDetailsIncome'", TextView.class);
    btDetailsIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_details_cash, "field 'btDetailsCash' and method 'onViewClicked'");
    target.btDetailsCash = Utils.castView(view, R.id.bt_details_cash, "field 'btDetailsCash'", TextView.class);
    btDetailsCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBoyFragment target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSyscoin = null;
    target.btRecharge = null;
    target.tvBalance = null;
    target.btWithdrawal = null;
    target.btLookRecords = null;
    target.viewTabBg = null;
    target.btDetailsPay = null;
    target.btDetailsIncome = null;
    target.btDetailsCash = null;
    target.viewPager = null;

    // Removing the listeners drops each anonymous listener's captured reference to the fragment.
    btRecharge.setOnClickListener(null);
    btRecharge = null;
    btWithdrawal.setOnClickListener(null);
    btWithdrawal = null;
    btLookRecords.setOnClickListener(null);
    btLookRecords = null;
    btDetailsPay.setOnClickListener(null);
    btDetailsPay = null;
    btDetailsIncome.setOnClickListener(null);
    btDetailsIncome = null;
    btDetailsCash.setOnClickListener(null);
    btDetailsCash = null;
  }
}
