/*
 * Connects ShareAppFragment's view fields to a layout. The constructor looks up each id in source,
 * checks its type, stores the view in the fragment and wires the share button to onViewClicked.
 * unbind reverses this: it nulls every field it set and detaches the click listener. It may run
 * only once.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class ShareAppFragment_ViewBinding implements Unbinder {
  private ShareAppFragment target;

  private View shareClickView;

  @UiThread
  public ShareAppFragment_ViewBinding(final ShareAppFragment target, View source) {
    this.target = target;

    target.tvShareTangguo = Utils.findRequiredViewAsType(source, R.id.tv_share_tangguo, "field 'tvShareTangguo'", TextView.class);
    target.llBoy = Utils.findRequiredViewAsType(source, R.id.ll_boy, "field 'llBoy'", LinearLayout.class);
    target.llGirl = Utils.findRequiredViewAsType(source, R.id.ll_girl, "field 'llGirl'", LinearLayout.class);
    // The button is looked up once and serves both the field and the click wiring; shareClickView
    // keeps it so unbind can remove the listener.
    View view = Utils.findRequiredView(source, R.id.bt_share, "field 'btShare' and method 'onViewClicked'");
    target.btShare = Utils.castView(view, R.id.bt_share, "field 'btShare'", Button.class);
    shareClickView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not open the
    // share panel twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgBg1 = Utils.findRequiredViewAsType(source, R.id.img_bg1, "field 'imgBg1'", ImageView.class);
    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
    target.tvVipContent = Utils.findRequiredViewAsType(source, R.id.tv_vip_content, "field 'tvVipContent'", TextView.class);
    target.tvRechargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_recharge_title, "field 'tvRechargeTitle'", TextView.class);
    target.tvRechargeContent = Utils.findRequiredViewAsType(source, R.id.tv_recharge_content, "field 'tvRechargeContent'", TextView.class);
    target.tvDrawTitle = Utils.findRequiredViewAsType(source, R.id.tv_draw_title, "field 'tvDrawTitle'", TextView.class);
    target.tvDrawContent = Utils.findRequiredViewAsType(source, R.id.tv_draw_content, "field 'tvDrawContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above and throws.
    this.target = null;

    target.tvShareTangguo = null;
    target.llBoy = null;
    target.llGirl = null;
    target.btShare = null;
    target.imgBg1 = null;
    target.tvVipTitle = null;
    target.tvVipContent = null;
    target.tvRechargeTitle = null;
    target.tvRechargeContent = null;
    target.tvDrawTitle = null;
    target.tvDrawContent = null;

    // Removing the listener drops the button's reference to the fragment, which the anonymous
    // listener holds.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
