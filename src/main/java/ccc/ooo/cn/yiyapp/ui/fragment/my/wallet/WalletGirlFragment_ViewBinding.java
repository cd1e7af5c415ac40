/*
 * Binds a WalletGirlFragment to its layout: seven views are looked up by id into the fragment's
 * fields. The withdrawal button and the two tab buttons get debouncing listeners that forward to
 * the fragment's onViewClicked(View). The binding keeps those three clickable views itself, so
 * unbind() can clear their listeners after nulling the fragment's fields; unbind() may be called
 * only once.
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

public class WalletGirlFragment_ViewBinding implements Unbinder {
  private WalletGirlFragment target;

  /**
   * Kept as a plain View so its listener can be removed in unbind() after the fragment's typed
   * field is cleared.
   */
  private View btWithdrawal;

  private View btDetailsIncome;

  private View btDetailsCash;

  @UiThread
  public WalletGirlFragment_ViewBinding(final WalletGirlFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException with this description if tv_balance is missing or is not a
    // TextView.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_withdrawal, "field 'btWithdrawal' and method 'onViewClicked'");
    target.btWithdrawal = Utils.castView(view, R.id.bt_withdrawal, "field 'btWithdrawal'", TextView.class);
    btWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewTabBg = Utils.findRequiredView(source, R.id.view_tab_bg, "field 'viewTabBg'");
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
    // tv_guild_name is required too, so the layout must contain it even when the member has no
    // guild name.
    target.tvGuildName = Utils.findRequiredViewAsType(source, R.id.tv_guild_name, "field 'tvGuildName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGirlFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.btWithdrawal = null;
    target.viewTabBg = null;
    target.btDetailsIncome = null;
    target.btDetailsCash = null;
    target.viewPager = null;
    target.tvGuildName = null;

    // Clearing the listeners releases the fragment reference held by each anonymous listener.
    btWithdrawal.setOnClickListener(null);
    btWithdrawal = null;
    btDetailsIncome.setOnClickListener(null);
    btDetailsIncome = null;
    btDetailsCash.setOnClickListener(null);
    btDetailsCash = null;
  }
}
