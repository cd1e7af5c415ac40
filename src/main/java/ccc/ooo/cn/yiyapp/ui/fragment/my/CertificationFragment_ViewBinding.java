/*
 * Binds the views of CertificationFragment's layout to that fragment's fields and routes their
 * clicks back to it. The constructor resolves each view from a root view by resource id and checks
 * its type. It writes the view into the matching fragment field, and for clickable views it
 * installs a listener that calls the fragment's onViewClicked. Those clickable views are also kept
 * in this binder's own fields, so unbind() can later detach every listener and null every fragment
 * field. The constructor runs once when the view hierarchy exists, and unbind() runs at most once
 * afterwards.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

/**
 * Writes straight into the fragment's fields, so every bound field in CertificationFragment must
 * be visible from this package; a field made private would stop this class from compiling.
 */
public class CertificationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled as the first step of unbind(); a null value here is how a
   * second unbind() is detected.
   */
  private CertificationFragment target;

  /**
   * Each of the fourteen View fields holds a view that got a click listener, so unbind() can
   * remove that listener without looking the view up again.
   */
  private View viewBtTakePicture;

  private View viewBtAgain;

  private View viewBtSave;

  private View viewBtFrontCancel;

  private View viewBtFrontLook;

  private View viewBtTakeFront;

  private View viewBtTakeBack;

  private View viewBtBackCancel;

  private View viewBtBackLook;

  private View viewBtSubmit;

  private View viewBtNext;

  private View viewBtReCertification;

  private View viewBtRightAway;

  private View viewSelectLl;

  /**
   * Annotated for the UI thread because it reads the view tree and attaches listeners. source must
   * already contain every id referenced below, because each lookup is a required one.
   */
  @UiThread
  public CertificationFragment_ViewBinding(final CertificationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent from source or the view is not of the given class, so a layout change fails here
    // rather than later with a null field.
    target.flCamera = Utils.findRequiredViewAsType(source, R.id.fl_camera, "field 'flCamera'", FrameLayout.class);
    // Clickable views take two steps: findRequiredView gets the untyped view that receives the
    // listener, and castView then type-checks it for the fragment field; the quoted text names
    // both the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.bt_take_picture, "field 'btTakePicture' and method 'onViewClicked'");
    target.btTakePicture = Utils.castView(view, R.id.bt_take_picture, "field 'btTakePicture'", Button.class);
    viewBtTakePicture = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being processed, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this button calls the no-argument onViewClicked(); the handler therefore cannot
        // tell which view was tapped, and CertificationFragment must declare that overload as well
        // as onViewClicked(View).
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_again, "field 'btAgain' and method 'onViewClicked'");
    target.btAgain = Utils.castView(view, R.id.bt_again, "field 'btAgain'", Button.class);
    viewBtAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every other listener passes the tapped view, so the single onViewClicked(View) handler
        // must branch on the view, typically by its id, to separate the thirteen views that share
        // it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTakeFace = Utils.findRequiredViewAsType(source, R.id.rl_take_face, "field 'rlTakeFace'", RelativeLayout.class);
    target.tvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_card_info, "field 'tvCardInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_front_cancel, "field 'btFrontCancel' and method 'onViewClicked'");
    // Despite the bt prefix, this field and btBackCancel are cast to ImageView, and btFrontLook,
    // btTakeFront, btTakeBack and btBackLook to RelativeLayout; castView rejects any other class,
    // so layout and field types have to change together.
    target.btFrontCancel = Utils.castView(view, R.id.bt_front_cancel, "field 'btFrontCancel'", ImageView.class);
    viewBtFrontCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_front_look, "field 'btFrontLook' and method 'onViewClicked'");
    target.btFrontLook = Utils.castView(view, R.id.bt_front_look, "field 'btFrontLook'", RelativeLayout.class);
    viewBtFrontLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgCardFront = Utils.findRequiredViewAsType(source, R.id.img_card_front, "field 'imgCardFront'", ImageView.class);
    target.imgCardFrontTag = Utils.findRequiredViewAsType(source, R.id.img_card_front_tag, "field 'imgCardFrontTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_take_front, "field 'btTakeFront' and method 'onViewClicked'");
    target.btTakeFront = Utils.castView(view, R.id.bt_take_front, "field 'btTakeFront'", RelativeLayout.class);
    viewBtTakeFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgCardBack = Utils.findRequiredViewAsType(source, R.id.img_card_back, "field 'imgCardBack'", ImageView.class);
    target.imgCardBackTag = Utils.findRequiredViewAsType(source, R.id.img_card_back_tag, "field 'imgCardBackTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_take_back, "field 'btTakeBack' and method 'onViewClicked'");
    target.btTakeBack = Utils.castView(view, R.id.bt_take_back, "field 'btTakeBack'", RelativeLayout.class);
    viewBtTakeBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back_cancel, "field 'btBackCancel' and method 'onViewClicked'");
    target.btBackCancel = Utils.castView(view, R.id.bt_back_cancel, "field 'btBackCancel'", ImageView.class);
    viewBtBackCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back_look, "field 'btBackLook' and method 'onViewClicked'");
    target.btBackLook = Utils.castView(view, R.id.bt_back_look, "field 'btBackLook'", RelativeLayout.class);
    viewBtBackLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlIdCard = Utils.findRequiredViewAsType(source, R.id.rl_id_card, "field 'rlIdCard'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlEditInfo = Utils.findRequiredViewAsType(source, R.id.rl_edit_info, "field 'rlEditInfo'", RelativeLayout.class);
    target.rlToastReview = Utils.findRequiredViewAsType(source, R.id.rl_toast_review, "field 'rlToastReview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_re_certification, "field 'btReCertification' and method 'onViewClicked'");
    target.btReCertification = Utils.castView(view, R.id.bt_re_certification, "field 'btReCertification'", Button.class);
    viewBtReCertification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlToastError = Utils.findRequiredViewAsType(source, R.id.rl_toast_error, "field 'rlToastError'", LinearLayout.class);
    // btUpgrade and btUpgrade2 are bound as plain fields with no listener here, so any click
    // behavior for them has to be set up by the fragment itself.
    target.btUpgrade = Utils.findRequiredViewAsType(source, R.id.bt_upgrade, "field 'btUpgrade'", Button.class);
    target.btUpgrade2 = Utils.findRequiredViewAsType(source, R.id.bt_upgrade2, "field 'btUpgrade2'", Button.class);
    target.rlToastSuccess = Utils.findRequiredViewAsType(source, R.id.rl_toast_success, "field 'rlToastSuccess'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_right_away, "field 'btRightAway' and method 'onViewClicked'");
    target.btRightAway = Utils.castView(view, R.id.bt_right_away, "field 'btRightAway'", Button.class);
    viewBtRightAway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlToastWhy = Utils.findRequiredViewAsType(source, R.id.rl_toast_why, "field 'rlToastWhy'", RelativeLayout.class);
    target.llSavePicture = Utils.findRequiredViewAsType(source, R.id.ll_save_picture, "field 'llSavePicture'", LinearLayout.class);
    // selectLl is a LinearLayout that acts as a clickable row; selectIv, bound just after it, gets
    // no listener.
    view = Utils.findRequiredView(source, R.id.select_ll, "field 'selectLl' and method 'onViewClicked'");
    target.selectLl = Utils.castView(view, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
    viewSelectLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'selectIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationFragment target = this.target;
    // A second call finds target already null and fails loudly instead of hitting the listener
    // fields, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target comes before the other steps, so even if a later step throws, the binding
    // still counts as released.
    this.target = null;

    // Nulling the fragment fields lets the old view tree be collected while the fragment object
    // lives on, and a later use of a stale field fails at once.
    target.flCamera = null;
    target.btTakePicture = null;
    target.btAgain = null;
    target.btSave = null;
    target.rlTakeFace = null;
    target.tvCardInfo = null;
    target.btFrontCancel = null;
    target.btFrontLook = null;
    target.imgCardFront = null;
    target.imgCardFrontTag = null;
    target.btTakeFront = null;
    target.imgCardBack = null;
    target.imgCardBackTag = null;
    target.btTakeBack = null;
    target.btBackCancel = null;
    target.btBackLook = null;
    target.btSubmit = null;
    target.rlIdCard = null;
    target.etName = null;
    target.etNumber = null;
    target.btNext = null;
    target.rlEditInfo = null;
    target.rlToastReview = null;
    target.btReCertification = null;
    target.rlToastError = null;
    target.btUpgrade = null;
    target.btUpgrade2 = null;
    target.rlToastSuccess = null;
    target.btRightAway = null;
    target.rlToastWhy = null;
    target.llSavePicture = null;
    target.selectLl = null;
    target.selectIv = null;

    // Each listener holds the fragment as target, so removing it stops a click on a retained view
    // from reaching a fragment whose bindings are gone.
    viewBtTakePicture.setOnClickListener(null);
    viewBtTakePicture = null;
    viewBtAgain.setOnClickListener(null);
    viewBtAgain = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtFrontCancel.setOnClickListener(null);
    viewBtFrontCancel = null;
    viewBtFrontLook.setOnClickListener(null);
    viewBtFrontLook = null;
    viewBtTakeFront.setOnClickListener(null);
    viewBtTakeFront = null;
    viewBtTakeBack.setOnClickListener(null);
    viewBtTakeBack = null;
    viewBtBackCancel.setOnClickListener(null);
    viewBtBackCancel = null;
    viewBtBackLook.setOnClickListener(null);
    viewBtBackLook = null;
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtReCertification.setOnClickListener(null);
    viewBtReCertification = null;
    viewBtRightAway.setOnClickListener(null);
    viewBtRightAway = null;
    viewSelectLl.setOnClickListener(null);
    viewSelectLl = null;
  }
}
