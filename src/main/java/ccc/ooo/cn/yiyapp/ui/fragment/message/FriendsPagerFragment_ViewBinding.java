/*
 * Binds FriendsPagerFragment's views with ButterKnife: the constructor, run from ButterKnife.bind
 * in onCreateView, looks up three views in source and stores them in the fragment's fields. It
 * also routes clicks on the find-friends button to onViewClicked. unbind reverses this and can be
 * called only once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class FriendsPagerFragment_ViewBinding implements Unbinder {
  private FriendsPagerFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View view7f080088;

  @UiThread
  public FriendsPagerFragment_ViewBinding(final FriendsPagerFragment target, View source) {
    this.target = target;

    View view;
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    // Throws if the id is absent from the layout; the message names both the field and the click
    // method that need it.
    view = Utils.findRequiredView(source, R.id.bt_find_friends, "field 'btFindFriends' and method 'onViewClicked'");
    target.btFindFriends = Utils.castView(view, R.id.bt_find_friends, "field 'btFindFriends'", TextView.class);
    view7f080088 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before passing
    // one to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsPagerFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToast = null;
    target.btFindFriends = null;
    target.emptyLl = null;

    view7f080088.setOnClickListener(null);
    view7f080088 = null;
  }
}
