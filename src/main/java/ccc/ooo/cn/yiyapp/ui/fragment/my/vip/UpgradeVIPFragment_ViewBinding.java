/*
 * Sets UpgradeVIPFragment's llVipList to the ll_vip_list view found under source, and clears it in
 * unbind. findRequiredViewAsType fails if that view is missing or of another type, and calling
 * unbind a second time throws IllegalStateException because target is already null.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class UpgradeVIPFragment_ViewBinding implements Unbinder {
  private UpgradeVIPFragment target;

  @UiThread
  public UpgradeVIPFragment_ViewBinding(UpgradeVIPFragment target, View source) {
    this.target = target;

    target.llVipList = Utils.findRequiredViewAsType(source, R.id.ll_vip_list, "field 'llVipList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeVIPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVipList = null;
  }
}
