/*
 * Connects a fragment to the recycler view in its layout: the constructor finds the required view
 * by id and stores it on the fragment, and unbind later nulls that field.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class GiftsReceivedFragment_ViewBinding implements Unbinder {
  private GiftsReceivedFragment target;

  @UiThread
  public GiftsReceivedFragment_ViewBinding(GiftsReceivedFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftsReceivedFragment target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
