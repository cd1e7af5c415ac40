/*
 * Binds BeautyFragment's fields to views in the inflated layout and routes clicks on the four
 * buttons to its onViewClicked. The constructor looks up each required view and installs the click
 * listeners. unbind reverses this by clearing the fragment's fields and the listeners, and it may
 * run only once per binding.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

import com.tencent.ilivesdk.view.AVRootView;

public class BeautyFragment_ViewBinding implements Unbinder {
  private BeautyFragment target;

  /**
   * The four clickable views are kept here so that unbind can remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View viewBtBeautyStatus;

  private View viewBtBeautySet;

  private View viewBtSave;

  private View viewBtCameraSwitch;

  /**
   * Each required lookup throws if the id is absent from source or if the view has a different
   * type. A layout missing any of these ids therefore fails at bind time rather than on first use.
   */
  @UiThread
  public BeautyFragment_ViewBinding(final BeautyFragment target, View source) {
    this.target = target;

    View view;
    target.avRootView = Utils.findRequiredViewAsType(source, R.id.av_root_view, "field 'avRootView'", AVRootView.class);
    target.tvBeautyStatus = Utils.findRequiredViewAsType(source, R.id.tv_beauty_status, "field 'tvBeautyStatus'", TextView.class);
    target.ivBeautyStatus = Utils.findRequiredViewAsType(source, R.id.iv_beauty_status, "field 'ivBeautyStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_beauty_status, "field 'btBeautyStatus' and method 'onViewClicked'");
    target.btBeautyStatus = Utils.castView(view, R.id.bt_beauty_status, "field 'btBeautyStatus'", LinearLayout.class);
    viewBtBeautyStatus = view;
    // Debouncing drops further clicks until the current one has been handled on the main thread,
    // so a double tap does not toggle beauty twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_beauty_set, "field 'btBeautySet' and method 'onViewClicked'");
    target.btBeautySet = Utils.castView(view, R.id.bt_beauty_set, "field 'btBeautySet'", LinearLayout.class);
    viewBtBeautySet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", LinearLayout.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_camera_switch, "field 'btCameraSwitch' and method 'onViewClicked'");
    target.btCameraSwitch = Utils.castView(view, R.id.bt_camera_switch, "field 'btCameraSwitch'", LinearLayout.class);
    viewBtCameraSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyFragment target = this.target;
    // target doubles as the bound flag. It is cleared before anything else, so a second unbind
    // throws instead of running on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avRootView = null;
    target.tvBeautyStatus = null;
    target.ivBeautyStatus = null;
    target.btBeautyStatus = null;
    target.btBeautySet = null;
    target.btSave = null;
    target.btCameraSwitch = null;
    target.llControl = null;

    viewBtBeautyStatus.setOnClickListener(null);
    viewBtBeautyStatus = null;
    viewBtBeautySet.setOnClickListener(null);
    viewBtBeautySet = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtCameraSwitch.setOnClickListener(null);
    viewBtCameraSwitch = null;
  }
}
