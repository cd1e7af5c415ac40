/*
 * Links BindTelFragment's annotated fields to views found under the given source view, and routes
 * clicks on five ids to onViewClicked. Each lookup is a required one, so a missing id or a wrong
 * view type fails here. Click listeners are ButterKnife debouncing listeners, and each clickable
 * view is kept in a field so unbind can detach its listener. unbind may run only once: it clears
 * the fragment's view fields and those listeners, and a second call throws.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class BindTelFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private BindTelFragment target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View countTimeTvView;
  private View loginRegisterBtView;
  private View editPhoneCloseRlView;
  private View editPhoneNextBtView;
  private View yzmBackBtView;

  @UiThread
  public BindTelFragment_ViewBinding(final BindTelFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so it can be cast into its field where there is one and also
    // given a listener.
    View view;
    target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tvTitleType'", TextView.class);
    target.editPhoneRl = Utils.findRequiredViewAsType(source, R.id.edit_phone_rl, "field 'editPhoneRl'", RelativeLayout.class);
    target.editPhoneEt = Utils.findRequiredViewAsType(source, R.id.edit_phone_et, "field 'editPhoneEt'", EditText.class);
    target.phoneShowTv = Utils.findRequiredViewAsType(source, R.id.phone_show_tv, "field 'phoneShowTv'", TextView.class);
    // countTimeTv is both a field and a click source, so it is first found untyped, then cast,
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.count_time_tv, "field 'countTimeTv' and method 'onViewClicked'");
    target.countTimeTv = Utils.castView(view, R.id.count_time_tv, "field 'countTimeTv'", TextView.class);
    countTimeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.yzmToastTv = Utils.findRequiredViewAsType(source, R.id.yzm_toast_tv, "field 'yzmToastTv'", TextView.class);
    target.yzmEt1 = Utils.findRequiredViewAsType(source, R.id.yzm_et1, "field 'yzmEt1'", EditText.class);
    target.yzmLine1 = Utils.findRequiredView(source, R.id.yzm_line1, "field 'yzmLine1'");
    target.yzmRl1 = Utils.findRequiredViewAsType(source, R.id.yzm_rl1, "field 'yzmRl1'", RelativeLayout.class);
    target.yzmEt2 = Utils.findRequiredViewAsType(source, R.id.yzm_et2, "field 'yzmEt2'", EditText.class);
    target.yzmLine2 = Utils.findRequiredView(source, R.id.yzm_line2, "field 'yzmLine2'");
    target.yzmRl2 = Utils.findRequiredViewAsType(source, R.id.yzm_rl2, "field 'yzmRl2'", RelativeLayout.class);
    target.yzmEt3 = Utils.findRequiredViewAsType(source, R.id.yzm_et3, "field 'yzmEt3'", EditText.class);
    target.yzmLine3 = Utils.findRequiredView(source, R.id.yzm_line3, "field 'yzmLine3'");
    target.yzmRl3 = Utils.findRequiredViewAsType(source, R.id.yzm_rl3, "field 'yzmRl3'", RelativeLayout.class);
    target.yzmEt4 = Utils.findRequiredViewAsType(source, R.id.yzm_et4, "field 'yzmEt4'", EditText.class);
    target.yzmLine4 = Utils.findRequiredView(source, R.id.yzm_line4, "field 'yzmLine4'");
    target.yzmRl4 = Utils.findRequiredViewAsType(source, R.id.yzm_rl4, "field 'yzmRl4'", RelativeLayout.class);
    // The submit button is handled like countTimeTv: it is cast into its field and its clicks go
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.login_register_bt, "field 'loginRegisterBt' and method 'onViewClicked'");
    target.loginRegisterBt = Utils.castView(view, R.id.login_register_bt, "field 'loginRegisterBt'", Button.class);
    loginRegisterBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.yzmRl = Utils.findRequiredViewAsType(source, R.id.yzm_rl, "field 'yzmRl'", RelativeLayout.class);
    // The close, Next and back ids only deliver clicks and have no fragment field, so the fields
    // keep the only reference to them.
    view = Utils.findRequiredView(source, R.id.edit_phone_close_rl, "method 'onViewClicked'");
    editPhoneCloseRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_phone_next_bt, "method 'onViewClicked'");
    editPhoneNextBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yzm_back_bt, "method 'onViewClicked'");
    yzmBackBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelFragment target = this.target;
    // Throws on a second call, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields means any later use of them in the fragment fails with a
    // NullPointerException instead of touching a stale layout.
    target.tvTitleType = null;
    target.editPhoneRl = null;
    target.editPhoneEt = null;
    target.phoneShowTv = null;
    target.countTimeTv = null;
    target.yzmToastTv = null;
    target.yzmEt1 = null;
    target.yzmLine1 = null;
    target.yzmRl1 = null;
    target.yzmEt2 = null;
    target.yzmLine2 = null;
    target.yzmRl2 = null;
    target.yzmEt3 = null;
    target.yzmLine3 = null;
    target.yzmRl3 = null;
    target.yzmEt4 = null;
    target.yzmLine4 = null;
    target.yzmRl4 = null;
    target.loginRegisterBt = null;
    target.yzmRl = null;

    // Removing each listener drops the reference it holds to the fragment.
    countTimeTvView.setOnClickListener(null);
    countTimeTvView = null;
    loginRegisterBtView.setOnClickListener(null);
    loginRegisterBtView = null;
    editPhoneCloseRlView.setOnClickListener(null);
    editPhoneCloseRlView = null;
    editPhoneNextBtView.setOnClickListener(null);
    editPhoneNextBtView = null;
    yzmBackBtView.setOnClickListener(null);
    yzmBackBtView = null;
  }
}
