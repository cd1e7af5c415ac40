/*
 * Connects RecommendPagerFragment's view fields to the views of its inflated layout and routes
 * their clicks back into the fragment, following ButterKnife's Unbinder contract. The constructor
 * looks up each view by id in source and assigns it to the matching field of target. For the
 * clickable views it also keeps a private reference and installs a debouncing listener. unbind is
 * meant to be called once after construction: it clears the fragment's fields and detaches every
 * listener it installed, and a second call throws.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ilive.MsgListView;

public class RecommendPagerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * released.
   */
  private RecommendPagerFragment target;

  /**
   * References to each view that gets a click listener, kept only so unbind can remove those
   * listeners; views without listeners are not stored here.
   */
  private View tvNikeNameView;
  private View tvLastTimeView;
  private View btVideoView;
  private View signLlView;
  private View ageAddressLlView;
  private View btGiftView;
  private View errorLlView;

  @UiThread
  public RecommendPagerFragment_ViewBinding(final RecommendPagerFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first found untyped so the same reference serves both
    // the typed field assignment and the listener registration.
    View view;
    // Each required lookup fails with an error naming the quoted field when the id is absent from
    // source or the view has another type, so a layout missing any of these ids breaks at binding
    // time rather than later.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nike_name, "field 'tvNikeName' and method 'onViewClicked'");
    target.tvNikeName = Utils.castView(view, R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
    tvNikeNameView = view;
    // The debouncing listener ignores clicks that arrive in quick succession after one it has just
    // handled, so a rapid double tap reaches the fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);

      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_time, "field 'tvLastTime' and method 'onViewClicked'");
    target.tvLastTime = Utils.castView(view, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    tvLastTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);

      }
    });
    target.tvVideoFree = Utils.findRequiredViewAsType(source, R.id.tv_video_free, "field 'tvVideoFree'", TextView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'imgType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_video, "field 'btVideo' and method 'onViewClicked'");
    target.btVideo = Utils.castView(view, R.id.bt_video, "field 'btVideo'", LinearLayout.class);
    btVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other handlers, the video button calls the no-argument onViewClicked
        // overload, so the clicked view is not passed on from this path.
        target.onViewClicked();

      }
    });
    view = Utils.findRequiredView(source, R.id.sign_ll, "field 'signLl' and method 'onViewClicked'");
    target.signLl = Utils.castView(view, R.id.sign_ll, "field 'signLl'", LinearLayout.class);
    signLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);

      }
    });
    view = Utils.findRequiredView(source, R.id.age_address_ll, "field 'ageAddressLl' and method 'onViewClicked'");
    target.ageAddressLl = Utils.castView(view, R.id.age_address_ll, "field 'ageAddressLl'", LinearLayout.class);
    ageAddressLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);

      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gift, "field 'btGift' and method 'onViewClicked'");
    target.btGift = Utils.castView(view, R.id.bt_gift, "field 'btGift'", LinearLayout.class);
    btGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);

      }
    });
    target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat_msg, "field 'lvChatMsg'", MsgListView.class);
    view = Utils.findRequiredView(source, R.id.error_ll, "field 'errorLl' and method 'clickErrorLl'");
    target.errorLl = Utils.castView(view, R.id.error_ll, "field 'errorLl'", LinearLayout.class);
    errorLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The error layout has its own handler, clickErrorLl, rather than the shared
        // onViewClicked.
        target.clickErrorLl();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled right after the check, so a repeat call
    // finds null and throws instead of clearing twice.
    RecommendPagerFragment target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    // Nulling the fragment's fields drops its references to the layout views so they can be
    // released with the view hierarchy.
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.tvSign = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvAddress = null;
    target.tvNikeName = null;
    target.tvLastTime = null;
    target.tvVideoFree = null;
    target.imgType = null;
    target.btVideo = null;
    target.signLl = null;
    target.ageAddressLl = null;
    target.btGift = null;
    target.lvChatMsg = null;
    target.errorLl = null;

    // Each anonymous listener captures the fragment, so listeners are removed here; otherwise the
    // views would keep the fragment reachable.
    tvNikeNameView.setOnClickListener(null);
    tvNikeNameView = null;
    tvLastTimeView.setOnClickListener(null);
    tvLastTimeView = null;
    btVideoView.setOnClickListener(null);
    btVideoView = null;
    signLlView.setOnClickListener(null);
    signLlView = null;
    ageAddressLlView.setOnClickListener(null);
    ageAddressLlView = null;
    btGiftView.setOnClickListener(null);
    btGiftView = null;
    errorLlView.setOnClickListener(null);
    errorLlView = null;
  }
}
