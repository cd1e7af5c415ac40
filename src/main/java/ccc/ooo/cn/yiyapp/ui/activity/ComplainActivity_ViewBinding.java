/*
 * Wires up ComplainActivity's view fields and click handling in one pass. The constructor looks up
 * each id under the source view, casts the view to the field's type and writes it into the
 * activity. Clickable views are also kept in private fields here, so unbind can detach their
 * listeners after clearing the activity's fields. Construction must come after the layout is set
 * on the window, and unbind may be called only once.
 */
package ccc.ooo.cn.yiyapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Binds ComplainActivity's fields to its window's views. The eleven clickable views all call
 * onViewClicked, which tells them apart by id.
 */
public class ComplainActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private ComplainActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the other
   * ...View fields below.
   */
  private View btCancelView;

  private View btSubmitView;

  private View popupUntouchRlView;

  private View btImg1View;

  private View btImg2View;

  private View btImg3View;

  private View btImg4View;

  private View btDelete1View;

  private View btDelete2View;

  private View btDelete3View;

  private View btDelete4View;

  @UiThread
  public ComplainActivity_ViewBinding(ComplainActivity target) {
    // Searches the whole window's decor view, so every id bound below must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view until the view is cast, stored and
    // given a listener.
    View view;
    // Throws with this description in its message when the id is missing from source, instead of
    // returning null.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    // Throws if the view found is not a TextView, naming the field from this string.
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", TextView.class);
    btCancelView = view;
    // Debounced: the listener disables a static flag, runs doClick and posts the re-enable to the
    // main thread. Any click that arrives before that post runs is dropped, including clicks on
    // other views bound this way, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", TextView.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_untouch_rl, "field 'popupUntouchRl' and method 'onViewClicked'");
    target.popupUntouchRl = Utils.castView(view, R.id.popup_untouch_rl, "field 'popupUntouchRl'", RelativeLayout.class);
    popupUntouchRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and need no stored reference.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    // The four image slots and four delete buttons repeat the same find, cast, store and listen
    // steps; the delete buttons are RelativeLayouts rather than ImageViews.
    view = Utils.findRequiredView(source, R.id.bt_img1, "field 'btImg1' and method 'onViewClicked'");
    target.btImg1 = Utils.castView(view, R.id.bt_img1, "field 'btImg1'", ImageView.class);
    btImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_img2, "field 'btImg2' and method 'onViewClicked'");
    target.btImg2 = Utils.castView(view, R.id.bt_img2, "field 'btImg2'", ImageView.class);
    btImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_img3, "field 'btImg3' and method 'onViewClicked'");
    target.btImg3 = Utils.castView(view, R.id.bt_img3, "field 'btImg3'", ImageView.class);
    btImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_img4, "field 'btImg4' and method 'onViewClicked'");
    target.btImg4 = Utils.castView(view, R.id.bt_img4, "field 'btImg4'", ImageView.class);
    btImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete1, "field 'btDelete1' and method 'onViewClicked'");
    target.btDelete1 = Utils.castView(view, R.id.bt_delete1, "field 'btDelete1'", RelativeLayout.class);
    btDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete2, "field 'btDelete2' and method 'onViewClicked'");
    target.btDelete2 = Utils.castView(view, R.id.bt_delete2, "field 'btDelete2'", RelativeLayout.class);
    btDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete3, "field 'btDelete3' and method 'onViewClicked'");
    target.btDelete3 = Utils.castView(view, R.id.bt_delete3, "field 'btDelete3'", RelativeLayout.class);
    btDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete4, "field 'btDelete4' and method 'onViewClicked'");
    target.btDelete4 = Utils.castView(view, R.id.bt_delete4, "field 'btDelete4'", RelativeLayout.class);
    btDelete4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the activity's fields be cleared through it after this.target is nulled.
    ComplainActivity target = this.target;
    // A second unbind fails here, instead of calling setOnClickListener on views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so code in ComplainActivity that runs
    // after unbind must not use them.
    target.btCancel = null;
    target.btSubmit = null;
    target.popupUntouchRl = null;
    target.mFlowLayout = null;
    target.et_input = null;
    target.btImg1 = null;
    target.btImg2 = null;
    target.btImg3 = null;
    target.btImg4 = null;
    target.btDelete1 = null;
    target.btDelete2 = null;
    target.btDelete3 = null;
    target.btDelete4 = null;
    target.tvNum = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reference the activity.
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    popupUntouchRlView.setOnClickListener(null);
    popupUntouchRlView = null;
    btImg1View.setOnClickListener(null);
    btImg1View = null;
    btImg2View.setOnClickListener(null);
    btImg2View = null;
    btImg3View.setOnClickListener(null);
    btImg3View = null;
    btImg4View.setOnClickListener(null);
    btImg4View = null;
    btDelete1View.setOnClickListener(null);
    btDelete1View = null;
    btDelete2View.setOnClickListener(null);
    btDelete2View = null;
    btDelete3View.setOnClickListener(null);
    btDelete3View = null;
    btDelete4View.setOnClickListener(null);
    btDelete4View = null;
  }
}
