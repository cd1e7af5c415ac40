/*
 * Finds the settings screen's views in the given root and stores them in the fragment's fields.
 * Six of them are display views that get no listener. The other nine are rows and buttons, and
 * each gets a listener that forwards the clicked view to onViewClicked. Each of those nine is also
 * kept in a private field here so unbind can remove its listener. The constructor runs once per
 * inflated root, and unbind clears the fields and listeners and throws if called again.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

/**
 * Binds the settings screen's rows and labels. All nine rows and buttons call onViewClicked.
 */
public class SystemSetupFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind fails on this check.
   */
  private SystemSetupFragment target;

  /**
   * Kept only so unbind can remove the listener; the fragment's btTelNumber field refers to the
   * same view and is cleared separately.
   */
  private View btTelNumberView;

  private View btJiebangView;

  private View btWechatNumberView;

  private View btQqNumberView;

  private View btClearCacheView;

  private View btAboutWeView;

  private View btShockOnOffView;

  private View btBlacklistView;

  private View btOutLoginView;

  /**
   * Each required lookup throws IllegalStateException, with the description string in its message,
   * if the id is missing from the layout, and a cast throws if the view has another type, so any
   * mismatch between layout and fields appears at binding time.
   */
  @UiThread
  public SystemSetupFragment_ViewBinding(final SystemSetupFragment target, View source) {
    this.target = target;

    View view;
    // A view without a listener is fetched and cast to its field type in one call.
    target.tvTelNumber = Utils.findRequiredViewAsType(source, R.id.tv_tel_number, "field 'tvTelNumber'", TextView.class);
    target.tvWechatNumber = Utils.findRequiredViewAsType(source, R.id.tv_wechat_number, "field 'tvWechatNumber'", TextView.class);
    target.tvQqNumber = Utils.findRequiredViewAsType(source, R.id.tv_qq_number, "field 'tvQqNumber'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.textChatOnOff = Utils.findRequiredViewAsType(source, R.id.text_chat_on_off, "field 'textChatOnOff'", ImageView.class);
    // A clickable view is fetched untyped first, so one reference can be cast into the field,
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.bt_tel_number, "field 'btTelNumber' and method 'onViewClicked'");
    target.btTelNumber = Utils.castView(view, R.id.bt_tel_number, "field 'btTelNumber'", RelativeLayout.class);
    btTelNumberView = view;
    // The listener captures target, so this view keeps the fragment reachable until unbind removes
    // it; the debouncing base class ignores a repeat click that arrives before the previous one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view, so onViewClicked must branch on its id.
        target.onViewClicked(v);
      }
    });
    target.imgJiantou = Utils.findRequiredViewAsType(source, R.id.img_jiantou, "field 'imgJiantou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_jiebang, "field 'btJiebang' and method 'onViewClicked'");
    // bt_jiebang and bt_out_login are cast to Button, while the other clickable rows are
    // RelativeLayout; the layout must use these same types.
    target.btJiebang = Utils.castView(view, R.id.bt_jiebang, "field 'btJiebang'", Button.class);
    btJiebangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wechat_number, "field 'btWechatNumber' and method 'onViewClicked'");
    target.btWechatNumber = Utils.castView(view, R.id.bt_wechat_number, "field 'btWechatNumber'", RelativeLayout.class);
    btWechatNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_qq_number, "field 'btQqNumber' and method 'onViewClicked'");
    target.btQqNumber = Utils.castView(view, R.id.bt_qq_number, "field 'btQqNumber'", RelativeLayout.class);
    btQqNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clear_cache, "field 'btClearCache' and method 'onViewClicked'");
    target.btClearCache = Utils.castView(view, R.id.bt_clear_cache, "field 'btClearCache'", RelativeLayout.class);
    btClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_about_we, "field 'btAboutWe' and method 'onViewClicked'");
    target.btAboutWe = Utils.castView(view, R.id.bt_about_we, "field 'btAboutWe'", RelativeLayout.class);
    btAboutWeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_shock_on_off, "field 'btShockOnOff' and method 'onViewClicked'");
    target.btShockOnOff = Utils.castView(view, R.id.bt_shock_on_off, "field 'btShockOnOff'", RelativeLayout.class);
    btShockOnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_blacklist, "field 'btBlacklist' and method 'onViewClicked'");
    target.btBlacklist = Utils.castView(view, R.id.bt_blacklist, "field 'btBlacklist'", RelativeLayout.class);
    btBlacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_out_login, "field 'btOutLogin' and method 'onViewClicked'");
    target.btOutLogin = Utils.castView(view, R.id.bt_out_login, "field 'btOutLogin'", Button.class);
    btOutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fragment's fields first, then removes the listener from each of the nine stored
   * views and drops it.
   */
  @Override
  @CallSuper
  public void unbind() {
    SystemSetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before anything else, so a repeated call hits the check above and throws.
    this.target = null;

    target.tvTelNumber = null;
    target.tvWechatNumber = null;
    target.tvQqNumber = null;
    target.tvCacheSize = null;
    target.textChatOnOff = null;
    target.btTelNumber = null;
    target.imgJiantou = null;
    target.btJiebang = null;
    target.btWechatNumber = null;
    target.btQqNumber = null;
    target.btClearCache = null;
    target.btAboutWe = null;
    target.btShockOnOff = null;
    target.btBlacklist = null;
    target.btOutLogin = null;

    // Removing each listener drops the anonymous object that captured the fragment.
    btTelNumberView.setOnClickListener(null);
    btTelNumberView = null;
    btJiebangView.setOnClickListener(null);
    btJiebangView = null;
    btWechatNumberView.setOnClickListener(null);
    btWechatNumberView = null;
    btQqNumberView.setOnClickListener(null);
    btQqNumberView = null;
    btClearCacheView.setOnClickListener(null);
    btClearCacheView = null;
    btAboutWeView.setOnClickListener(null);
    btAboutWeView = null;
    btShockOnOffView.setOnClickListener(null);
    btShockOnOffView = null;
    btBlacklistView.setOnClickListener(null);
    btBlacklistView = null;
    btOutLoginView.setOnClickListener(null);
    btOutLoginView = null;
  }
}
