package ccc.ooo.cn.yiyapp.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Binds MsgTabFragment's views and routes five clickable views to onViewClicked, which switches on
 * the view id. unbind reverses every assignment.
 */
public class MsgTabFragment_ViewBinding implements Unbinder {
  private MsgTabFragment target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f08006f;

  private View view7f0800d6;

  private View view7f0802e9;

  private View view7f08007a;

  private View view7f0800b6;

  @UiThread
  public MsgTabFragment_ViewBinding(final MsgTabFragment target, View source) {
    this.target = target;

    // A missing id makes this throw IllegalStateException, and the message names the field.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);

    View view;
    view = Utils.findRequiredView(source, R.id.bt_close_banner, "field 'btCloseBanner' and method 'onViewClicked'");
    target.btCloseBanner = Utils.castView(view, R.id.bt_close_banner, "field 'btCloseBanner'", RelativeLayout.class);
    view7f08006f = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's posted reset
    // has run. This is shared across all such listeners, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.bt_sys_msg, "field 'btSysMsg' and method 'onViewClicked'");
    target.btSysMsg = Utils.castView(view, R.id.bt_sys_msg, "field 'btSysMsg'", RelativeLayout.class);
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);

    view = Utils.findRequiredView(source, R.id.rl_svip_ad, "field 'rlSvipAd' and method 'onViewClicked'");
    target.rlSvipAd = Utils.castView(view, R.id.rl_svip_ad, "field 'rlSvipAd'", RelativeLayout.class);
    view7f0802e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", RelativeLayout.class);
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.bt_read, "field 'btRead' and method 'onViewClicked'");
    target.btRead = Utils.castView(view, R.id.bt_read, "field 'btRead'", RelativeLayout.class);
    view7f0800b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    target.newSysIv = Utils.findRequiredViewAsType(source, R.id.new_sys_iv, "field 'newSysIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgTabFragment target = this.target;
    // A second unbind throws. target is cleared first, which marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.btCloseBanner = null;
    target.btSysMsg = null;
    target.rlBanner = null;
    target.listView = null;
    target.rlSvipAd = null;
    target.btDelete = null;
    target.btRead = null;
    target.newSysIv = null;

    // Clearing the listeners drops their references to the fragment.
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0802e9.setOnClickListener(null);
    view7f0802e9 = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f0800b6.setOnClickListener(null);
    view7f0800b6 = null;
  }
}
