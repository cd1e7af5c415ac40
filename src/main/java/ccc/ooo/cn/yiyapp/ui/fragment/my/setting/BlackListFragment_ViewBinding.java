/*
 * Connects BlackListFragment to its layout with ButterKnife. The constructor looks up the list and
 * the refresh container by id and stores them in the fragment's fields. unbind clears both fields
 * and can run only once per binding.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class BlackListFragment_ViewBinding implements Unbinder {
  private BlackListFragment target;

  @UiThread
  public BlackListFragment_ViewBinding(BlackListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view or if the view there
    // has a different type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mRefreshLayout = null;
  }
}
