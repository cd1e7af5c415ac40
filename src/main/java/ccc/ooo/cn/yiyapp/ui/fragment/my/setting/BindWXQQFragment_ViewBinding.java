/*
 * Connects BindWXQQFragment to its layout with ButterKnife. The constructor looks up the input
 * field and hooks the save button to onViewClicked. unbind reverses both steps and can run only
 * once per binding.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class BindWXQQFragment_ViewBinding implements Unbinder {
  private BindWXQQFragment target;

  private View btSaveView;

  @UiThread
  public BindWXQQFragment_ViewBinding(final BindWXQQFragment target, View source) {
    this.target = target;

    // A required lookup throws if the source view has no et_input view or if that view is not an
    // EditText.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    btSaveView = view;
    // The debouncing listener lets through only one of several taps that arrive in quick
    // succession, so one press sends one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWXQQFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;

    // Removing the listener stops the button from calling back into a fragment that has been
    // unbound.
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
