/*
 * Binds LookLikeListFragment's fields to views in its layout through ButterKnife and sends taps on
 * the upgrade and find-friends buttons to onViewClicked and bt_find_friends. unbind clears both
 * the fields and the listeners and may run once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class LookLikeListFragment_ViewBinding implements Unbinder {
  private LookLikeListFragment target;

  private View btUpgradeView;

  private View btFindFriendsView;

  @UiThread
  public LookLikeListFragment_ViewBinding(final LookLikeListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // that drops one of these ids fails at bind time instead of later. The field recyclerview is
    // bound to the swipe_target id.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerview'", RecyclerView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.llHideList = Utils.findRequiredViewAsType(source, R.id.ll_hide_list, "field 'llHideList'", LinearLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RelativeLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvToastLookLike = Utils.findRequiredViewAsType(source, R.id.tv_toast_look_like, "field 'tvToastLookLike'", TextView.class);
    View view;
    // Click-bound buttons are also kept in this class so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.bt_upgrade, "field 'btUpgrade' and method 'onViewClicked'");
    target.btUpgrade = Utils.castView(view, R.id.bt_upgrade, "field 'btUpgrade'", TextView.class);
    btUpgradeView = view;
    // Debounced so two taps in quick succession call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.onViewClicked();
      }
    });
    target.tvNumRight = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvNumRight'", TextView.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", LinearLayout.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_find_friends, "field 'btFindFriends' and method 'bt_find_friends'");
    target.btFindFriends = Utils.castView(view, R.id.bt_find_friends, "field 'btFindFriends'", TextView.class);
    btFindFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.bt_find_friends();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookLikeListFragment target = this.target;
    // The fragment calls unbind from onDestroy; a second call on the same binding fails here.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the view tree from the fragment, and removing the listeners
    // releases the fragment from the views.
    this.target = null;
    target.recyclerview = null;
    target.recy = null;
    target.llHideList = null;
    target.rlList = null;
    target.imgHead = null;
    target.tvNum = null;
    target.tvToastLookLike = null;
    target.btUpgrade = null;
    target.tvNumRight = null;
    target.emptyLl = null;
    target.tvToast = null;
    target.btFindFriends = null;

    btUpgradeView.setOnClickListener(null);
    btUpgradeView = null;

    btFindFriendsView.setOnClickListener(null);
    btFindFriendsView = null;

  }
}
