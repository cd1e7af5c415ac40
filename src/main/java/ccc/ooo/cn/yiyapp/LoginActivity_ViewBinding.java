/*
 * Connects LoginActivity's view fields and click handling to the inflated layout, and later
 * disconnects them. The constructor looks up each view by id in the given root, stores it in the
 * matching activity field with a type check, and attaches a debouncing listener that forwards
 * every click to the activity's single onViewClicked method. Clickable views are also kept in this
 * object's own fields, because unbind nulls the activity's fields first and still needs the views
 * to remove their listeners. unbind can succeed only once; a second call throws.
 */
package ccc.ooo.cn.yiyapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how unbind tells that it has already
   * run.
   */
  private LoginActivity target;

  /**
   * Each of these mirrors a view that got a click listener. They are kept here rather than read
   * from the activity because unbind clears the activity's fields before detaching listeners, and
   * the last two have no activity field at all, so these are their only references.
   */
  private View wechatBtView;
  private View phoneLoginBtView;
  private View editPhoneCloseRlView;
  private View editPhoneNextBtView;
  private View wszlCloseRlView;
  private View wechatBt1View;
  private View countTimeTvView;
  private View loginRegisterBtView;
  private View wechatBt2View;
  private View headImgView;
  private View ageRlView;
  private View heightRlView;
  private View addressRlView;
  private View boyRlView;
  private View girlRlView;
  private View doneBtView;
  private View btJumpView;
  private View btAgreementView;
  private View btLegalView;
  private View uuidLoginBtView;
  private View btRandNameView;
  private View yzmBackBtView;

  /**
   * Binds against the window's decor view, so lookups search the whole window; the content layout
   * must already be set, or the first required lookup throws.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it. A missing id or a view of the wrong
   * type throws from its lookup, so construction stops with the fields before it already assigned.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Locals for views that are both stored and clicked; each is found once as a plain View and
    // then cast, so the typed activity field and the listener field hold the same object.
    View wechatBt;
    View phoneLoginBt;
    View editPhoneCloseRl;
    View editPhoneNextBt;
    View wszlCloseRl;
    View wechatBt1;
    View countTimeTv;
    View loginRegisterBt;
    View wechatBt2;
    View headImg;
    View ageRl;
    View heightRl;
    View addressRl;
    View boyRl;
    View girlRl;
    View doneBt;
    View btJump;
    View btAgreement;
    View btLegal;
    View uuidLoginBt;
    // Pattern for each clickable view: findRequiredView throws IllegalStateException, quoting the
    // text passed here, if the id is absent from source. A layout without wechat_bt therefore
    // fails at bind time rather than with a null field later.
    wechatBt = Utils.findRequiredView(source, R.id.wechat_bt, "field 'wechatBt' and method 'onViewClicked'");
    // castView checks that the view is a Button and throws naming the field if it is not.
    target.wechatBt = Utils.castView(wechatBt, R.id.wechat_bt, "field 'wechatBt'", Button.class);
    wechatBtView = wechatBt;
    // DebouncingOnClickListener drops clicks that arrive before a runnable it posts to the view
    // re-enables clicking. Its enabled flag is shared, so a quick double tap, even across two
    // views, runs onViewClicked once. Every listener passes the clicked view, so the activity must
    // branch on its id.
    wechatBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    phoneLoginBt = Utils.findRequiredView(source, R.id.phone_login_bt, "field 'phoneLoginBt' and method 'onViewClicked'");
    target.phoneLoginBt = Utils.castView(phoneLoginBt, R.id.phone_login_bt, "field 'phoneLoginBt'", Button.class);
    phoneLoginBtView = phoneLoginBt;
    phoneLoginBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    editPhoneCloseRl = Utils.findRequiredView(source, R.id.edit_phone_close_rl, "field 'editPhoneCloseRl' and method 'onViewClicked'");
    target.editPhoneCloseRl = Utils.castView(editPhoneCloseRl, R.id.edit_phone_close_rl, "field 'editPhoneCloseRl'", RelativeLayout.class);
    editPhoneCloseRlView = editPhoneCloseRl;
    editPhoneCloseRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only read, not clicked, are found and type-checked in one call and get no
    // field here, since unbind only has to null the activity field.
    target.editPhoneEt = Utils.findRequiredViewAsType(source, R.id.edit_phone_et, "field 'editPhoneEt'", EditText.class);
    editPhoneNextBt = Utils.findRequiredView(source, R.id.edit_phone_next_bt, "field 'editPhoneNextBt' and method 'onViewClicked'");
    target.editPhoneNextBt = Utils.castView(editPhoneNextBt, R.id.edit_phone_next_bt, "field 'editPhoneNextBt'", Button.class);
    editPhoneNextBtView = editPhoneNextBt;
    editPhoneNextBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    wszlCloseRl = Utils.findRequiredView(source, R.id.wszl_close_rl, "field 'wszlCloseRl' and method 'onViewClicked'");
    target.wszlCloseRl = Utils.castView(wszlCloseRl, R.id.wszl_close_rl, "field 'wszlCloseRl'", RelativeLayout.class);
    wszlCloseRlView = wszlCloseRl;
    wszlCloseRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    wechatBt1 = Utils.findRequiredView(source, R.id.wechat_bt1, "field 'wechatBt1' and method 'onViewClicked'");
    target.wechatBt1 = Utils.castView(wechatBt1, R.id.wechat_bt1, "field 'wechatBt1'", Button.class);
    wechatBt1View = wechatBt1;
    wechatBt1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editPhoneRl = Utils.findRequiredViewAsType(source, R.id.edit_phone_rl, "field 'editPhoneRl'", RelativeLayout.class);
    target.phoneShowTv = Utils.findRequiredViewAsType(source, R.id.phone_show_tv, "field 'phoneShowTv'", TextView.class);
    // A TextView can take a click listener like the buttons, so taps on count_time_tv reach
    // onViewClicked the same way.
    countTimeTv = Utils.findRequiredView(source, R.id.count_time_tv, "field 'countTimeTv' and method 'onViewClicked'");
    target.countTimeTv = Utils.castView(countTimeTv, R.id.count_time_tv, "field 'countTimeTv'", TextView.class);
    countTimeTvView = countTimeTv;
    countTimeTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.yzmToastTv = Utils.findRequiredViewAsType(source, R.id.yzm_toast_tv, "field 'yzmToastTv'", TextView.class);
    target.yzmEt1 = Utils.findRequiredViewAsType(source, R.id.yzm_et1, "field 'yzmEt1'", EditText.class);
    // The line views are requested without a type, so any View subclass in the layout satisfies
    // them.
    target.yzmLine1 = Utils.findRequiredView(source, R.id.yzm_line1, "field 'yzmLine1'");
    target.yzmEt2 = Utils.findRequiredViewAsType(source, R.id.yzm_et2, "field 'yzmEt2'", EditText.class);
    target.yzmLine2 = Utils.findRequiredView(source, R.id.yzm_line2, "field 'yzmLine2'");
    target.yzmEt3 = Utils.findRequiredViewAsType(source, R.id.yzm_et3, "field 'yzmEt3'", EditText.class);
    target.yzmLine3 = Utils.findRequiredView(source, R.id.yzm_line3, "field 'yzmLine3'");
    target.yzmEt4 = Utils.findRequiredViewAsType(source, R.id.yzm_et4, "field 'yzmEt4'", EditText.class);
    target.yzmLine4 = Utils.findRequiredView(source, R.id.yzm_line4, "field 'yzmLine4'");
    loginRegisterBt = Utils.findRequiredView(source, R.id.login_register_bt, "field 'loginRegisterBt' and method 'onViewClicked'");
    target.loginRegisterBt = Utils.castView(loginRegisterBt, R.id.login_register_bt, "field 'loginRegisterBt'", Button.class);
    loginRegisterBtView = loginRegisterBt;
    loginRegisterBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    wechatBt2 = Utils.findRequiredView(source, R.id.wechat_bt2, "field 'wechatBt2' and method 'onViewClicked'");
    target.wechatBt2 = Utils.castView(wechatBt2, R.id.wechat_bt2, "field 'wechatBt2'", Button.class);
    wechatBt2View = wechatBt2;
    wechatBt2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.yzmRl = Utils.findRequiredViewAsType(source, R.id.yzm_rl, "field 'yzmRl'", RelativeLayout.class);
    headImg = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    target.headImg = Utils.castView(headImg, R.id.head_img, "field 'headImg'", ImageView.class);
    headImgView = headImg;
    headImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nikeNameEt = Utils.findRequiredViewAsType(source, R.id.nike_name_et, "field 'nikeNameEt'", EditText.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'heightTv'", TextView.class);
    // Containers such as age_rl are clickable too; because of the cast to RelativeLayout, changing
    // the container type in the layout makes binding throw until this class matches.
    ageRl = Utils.findRequiredView(source, R.id.age_rl, "field 'ageRl' and method 'onViewClicked'");
    target.ageRl = Utils.castView(ageRl, R.id.age_rl, "field 'ageRl'", RelativeLayout.class);
    ageRlView = ageRl;
    ageRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    heightRl = Utils.findRequiredView(source, R.id.height_rl, "field 'heightRl' and method 'onViewClicked'");
    target.heightRl = Utils.castView(heightRl, R.id.height_rl, "field 'heightRl'", RelativeLayout.class);
    heightRlView = heightRl;
    heightRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    addressRl = Utils.findRequiredView(source, R.id.address_rl, "field 'addressRl' and method 'onViewClicked'");
    target.addressRl = Utils.castView(addressRl, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
    addressRlView = addressRl;
    addressRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.boyImg = Utils.findRequiredViewAsType(source, R.id.boy_img, "field 'boyImg'", ImageView.class);
    target.boyTv = Utils.findRequiredViewAsType(source, R.id.boy_tv, "field 'boyTv'", TextView.class);
    boyRl = Utils.findRequiredView(source, R.id.boy_rl, "field 'boyRl' and method 'onViewClicked'");
    target.boyRl = Utils.castView(boyRl, R.id.boy_rl, "field 'boyRl'", RelativeLayout.class);
    boyRlView = boyRl;
    boyRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.girlImg = Utils.findRequiredViewAsType(source, R.id.girl_img, "field 'girlImg'", ImageView.class);
    target.girlTv = Utils.findRequiredViewAsType(source, R.id.girl_tv, "field 'girlTv'", TextView.class);
    girlRl = Utils.findRequiredView(source, R.id.girl_rl, "field 'girlRl' and method 'onViewClicked'");
    target.girlRl = Utils.castView(girlRl, R.id.girl_rl, "field 'girlRl'", RelativeLayout.class);
    girlRlView = girlRl;
    girlRl.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.privacyTv = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'privacyTv'", TextView.class);
    target.wszlRl = Utils.findRequiredViewAsType(source, R.id.wszl_rl, "field 'wszlRl'", RelativeLayout.class);
    target.phoneRl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
    target.yzmRl1 = Utils.findRequiredViewAsType(source, R.id.yzm_rl1, "field 'yzmRl1'", RelativeLayout.class);
    target.yzmRl2 = Utils.findRequiredViewAsType(source, R.id.yzm_rl2, "field 'yzmRl2'", RelativeLayout.class);
    target.yzmRl3 = Utils.findRequiredViewAsType(source, R.id.yzm_rl3, "field 'yzmRl3'", RelativeLayout.class);
    target.yzmRl4 = Utils.findRequiredViewAsType(source, R.id.yzm_rl4, "field 'yzmRl4'", RelativeLayout.class);
    doneBt = Utils.findRequiredView(source, R.id.done_bt, "field 'doneBt' and method 'onViewClicked'");
    target.doneBt = Utils.castView(doneBt, R.id.done_bt, "field 'doneBt'", Button.class);
    doneBtView = doneBt;
    doneBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgStartupPage = Utils.findRequiredViewAsType(source, R.id.img_startup_page, "field 'imgStartupPage'", ImageView.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    // The layout must use the library's ConvenientBanner class for this id, or the typed lookup
    // throws.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    btJump = Utils.findRequiredView(source, R.id.bt_jump, "field 'btJump' and method 'onViewClicked'");
    target.btJump = Utils.castView(btJump, R.id.bt_jump, "field 'btJump'", TextView.class);
    btJumpView = btJump;
    btJump.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    btAgreement = Utils.findRequiredView(source, R.id.bt_agreement, "field 'btAgreement' and method 'onViewClicked'");
    target.btAgreement = Utils.castView(btAgreement, R.id.bt_agreement, "field 'btAgreement'", TextView.class);
    btAgreementView = btAgreement;
    btAgreement.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    btLegal = Utils.findRequiredView(source, R.id.bt_legal, "field 'btLegal' and method 'onViewClicked'");
    target.btLegal = Utils.castView(btLegal, R.id.bt_legal, "field 'btLegal'", TextView.class);
    btLegalView = btLegal;
    btLegal.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    uuidLoginBt = Utils.findRequiredView(source, R.id.uuid_login_bt, "field 'uuidLoginBt' and method 'onViewClicked'");
    target.uuidLoginBt = Utils.castView(uuidLoginBt, R.id.uuid_login_bt, "field 'uuidLoginBt'", Button.class);
    uuidLoginBtView = uuidLoginBt;
    uuidLoginBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.smWenziLogin = Utils.findRequiredViewAsType(source, R.id.sm_wenzi_login, "field 'smWenziLogin'", ImageView.class);
    // The last two clickable views have no activity field, so one local is reused for both. The
    // description names only the method, and that text is what the error shows if the id is
    // missing.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_rand_name, "method 'onViewClicked'");
    // Saved before the local is reassigned below, since otherwise unbind could not reach this view
    // to remove its listener.
    btRandNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yzm_back_bt, "method 'onViewClicked'");
    yzmBackBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases what the constructor set: first the activity's view fields, then every listener.
   * Removing listeners matters because each anonymous listener holds the activity, so a view that
   * outlives it would keep the activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the guard above trips on any later call even if cleanup
    // below fails partway.
    this.target = null;

    // Works through the local copy because the field was just nulled; afterwards the activity's
    // view fields read null.
    target.wechatBt = null;
    target.phoneLoginBt = null;
    target.editPhoneCloseRl = null;
    target.editPhoneEt = null;
    target.editPhoneNextBt = null;
    target.wszlCloseRl = null;
    target.wechatBt1 = null;
    target.editPhoneRl = null;
    target.phoneShowTv = null;
    target.countTimeTv = null;
    target.yzmToastTv = null;
    target.yzmEt1 = null;
    target.yzmLine1 = null;
    target.yzmEt2 = null;
    target.yzmLine2 = null;
    target.yzmEt3 = null;
    target.yzmLine3 = null;
    target.yzmEt4 = null;
    target.yzmLine4 = null;
    target.loginRegisterBt = null;
    target.wechatBt2 = null;
    target.yzmRl = null;
    target.headImg = null;
    target.nikeNameEt = null;
    target.ageTv = null;
    target.heightTv = null;
    target.ageRl = null;
    target.heightRl = null;
    target.addressTv = null;
    target.addressRl = null;
    target.boyImg = null;
    target.boyTv = null;
    target.boyRl = null;
    target.girlImg = null;
    target.girlTv = null;
    target.girlRl = null;
    target.privacyTv = null;
    target.wszlRl = null;
    target.phoneRl = null;
    target.yzmRl1 = null;
    target.yzmRl2 = null;
    target.yzmRl3 = null;
    target.yzmRl4 = null;
    target.doneBt = null;
    target.imgStartupPage = null;
    target.rlBanner = null;
    target.convenientBanner = null;
    target.btJump = null;
    target.btAgreement = null;
    target.btLegal = null;
    target.uuidLoginBt = null;
    target.smWenziLogin = null;

    // Listeners are removed through this object's own copies; nulling the activity field alone
    // would leave each view pointing at a listener that references the activity.
    wechatBtView.setOnClickListener(null);
    wechatBtView = null;
    phoneLoginBtView.setOnClickListener(null);
    phoneLoginBtView = null;
    editPhoneCloseRlView.setOnClickListener(null);
    editPhoneCloseRlView = null;
    editPhoneNextBtView.setOnClickListener(null);
    editPhoneNextBtView = null;
    wszlCloseRlView.setOnClickListener(null);
    wszlCloseRlView = null;
    wechatBt1View.setOnClickListener(null);
    wechatBt1View = null;
    countTimeTvView.setOnClickListener(null);
    countTimeTvView = null;
    loginRegisterBtView.setOnClickListener(null);
    loginRegisterBtView = null;
    wechatBt2View.setOnClickListener(null);
    wechatBt2View = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    ageRlView.setOnClickListener(null);
    ageRlView = null;
    heightRlView.setOnClickListener(null);
    heightRlView = null;
    addressRlView.setOnClickListener(null);
    addressRlView = null;
    boyRlView.setOnClickListener(null);
    boyRlView = null;
    girlRlView.setOnClickListener(null);
    girlRlView = null;
    doneBtView.setOnClickListener(null);
    doneBtView = null;
    btJumpView.setOnClickListener(null);
    btJumpView = null;
    btAgreementView.setOnClickListener(null);
    btAgreementView = null;
    btLegalView.setOnClickListener(null);
    btLegalView = null;
    uuidLoginBtView.setOnClickListener(null);
    uuidLoginBtView = null;
    // These two views live only in the fields set at the end of the constructor, so this is the
    // only place their listeners are detached.
    btRandNameView.setOnClickListener(null);
    btRandNameView = null;
    yzmBackBtView.setOnClickListener(null);
    yzmBackBtView = null;
  }
}
