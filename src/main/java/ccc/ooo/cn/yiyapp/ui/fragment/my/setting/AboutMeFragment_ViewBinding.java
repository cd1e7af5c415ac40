/*
 * Wires AboutMeFragment's annotated fields to views found under the given root view and sends
 * bt_check clicks to onViewClicked through a debouncing listener. The constructor does all lookups
 * at once. unbind clears those fields and the listener, and a second unbind throws
 * IllegalStateException.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class AboutMeFragment_ViewBinding implements Unbinder {
  private AboutMeFragment target;

  /**
   * The bt_check view is kept so unbind can remove its click listener.
   */
  private View viewBtCheck;

  @UiThread
  public AboutMeFragment_ViewBinding(final AboutMeFragment target, View source) {
    this.target = target;

    View view;
    // Lookup fails with an exception if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_check, "field 'btCheck' and method 'onViewClicked'");
    target.btCheck = Utils.castView(view, R.id.bt_check, "field 'btCheck'", TextView.class);
    viewBtCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMeFragment target = this.target;
    // Nulling target first makes this the single allowed unbind; any later call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvWeixin = null;
    target.tvTel = null;
    target.btCheck = null;

    viewBtCheck.setOnClickListener(null);
    viewBtCheck = null;
  }
}
