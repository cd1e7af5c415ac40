/*
 * Binds ShareGodFragment's girl container, share button, header image, balance text and grid to
 * views found in source, and wires the button to onViewClicked. unbind nulls those fields and
 * detaches the listener, and it throws if called a second time.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class ShareGodFragment_ViewBinding implements Unbinder {
  private ShareGodFragment target;

  private View shareClickView;

  @UiThread
  public ShareGodFragment_ViewBinding(final ShareGodFragment target, View source) {
    this.target = target;

    target.llGirl = Utils.findRequiredViewAsType(source, R.id.ll_girl, "field 'llGirl'", LinearLayout.class);
    // A missing id or wrong type throws IllegalStateException naming the quoted field; the button
    // view is kept so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.bt_share, "field 'btShare' and method 'onViewClicked'");
    target.btShare = Utils.castView(view, R.id.bt_share, "field 'btShare'", Button.class);
    shareClickView = view;
    // Debounced, so rapid repeated taps do not reach onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgBg1 = Utils.findRequiredViewAsType(source, R.id.img_bg1, "field 'imgBg1'", ImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareGodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails the check above.
    this.target = null;

    target.llGirl = null;
    target.btShare = null;
    target.imgBg1 = null;
    target.tvBalance = null;
    target.recy = null;

    // Removing the listener drops the button's reference to the fragment.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
