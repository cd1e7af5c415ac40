/*
 * Wires RoomActivity's view fields to the widgets of its layout and routes clicks on 38 of those
 * widgets to the activity's single onViewClicked(View) handler. The constructor looks up each id
 * under a source view, casts the result to the field's declared type and stores it straight into
 * the activity's field. For each clickable widget it also keeps its own reference and attaches a
 * debouncing listener. unbind() reverses this: it nulls every field it set in the activity, then
 * detaches each listener through the kept references, and it may run only once per binding.
 */
package ccc.ooo.cn.yiyapp.ilive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.video.EmptyControlVideo;

import com.tencent.ilivesdk.view.AVRootView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Implements Butterknife's Unbinder, so a caller that holds this object only as an Unbinder can
 * still release every binding through unbind().
 */
public class RoomActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), which sets it to
   * null and relies on that null to reject a second call.
   */
  private RoomActivity target;

  /**
   * Each ...ClickView field keeps the widget that received a click listener. They are needed
   * because unbind() nulls the activity's own fields before it detaches the listeners, so those
   * fields cannot be used for that step. Each one is non-null between construction and unbind().
   */
  private View llSwitchClickView;
  private View llVoiceClickView;
  private View llRoleClickView;
  private View llLogClickView;
  private View btJujieClickView;
  private View btJietingClickView;
  private View btGuaduanClickView;
  private View btFaXiaoXiClickView;
  private View btHuangAifeiClickView;
  private View btJiaruVipClickView;
  private View rlVideoBeforeClickView;
  private View btFaXiaoXi1ClickView;
  private View btHuangAifei1ClickView;
  private View rlVideoEndBoyClickView;
  private View btFaXiaoXi2ClickView;
  private View btHuangAifei2ClickView;
  private View rlVideoEndGirlClickView;
  private View btCloseClickView;
  private View btStar1ClickView;
  private View btStar2ClickView;
  private View btStar3ClickView;
  private View btStar4ClickView;
  private View btStar5ClickView;
  private View btCustomClickView;
  private View btChangeClickView;
  private View llEvaluateClickView;
  private View btGuanzhuClickView;
  private View btCameraClickView;
  private View btGiftClickView;
  private View btComplainClickView;
  private View btComplain1ClickView;
  private View btCloseVoiceClickView;
  private View rlVoiceClickView;
  private View btVoiceMicClickView;
  private View btGiftVoiceClickView;
  private View rlCloseMicToastClickView;
  private View btSendContactClickView;
  private View btGiftSeekClickView;

  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target) {
    // Binds against the window's decor view, the root of the whole window, so the lookups search
    // everything placed in it. The activity's layout must already be set, for example by
    // setContentView, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order below and stop at the first failure. Utils.findRequiredView throws
   * IllegalStateException when an id is absent under source, and castView or
   * findRequiredViewAsType throw when the view is not of the requested class. The quoted
   * description strings name the field in those messages. A failure partway leaves the earlier
   * fields of the activity assigned, and this object is never returned, so no unbind() can clear
   * them.
   */
  @UiThread
  public RoomActivity_ViewBinding(final RoomActivity target, View source) {
    // Stored so that unbind() can reach the activity. The listeners below capture the final
    // parameter target directly, so they keep calling the activity after this field is cleared,
    // until the listeners themselves are removed.
    this.target = target;

    // Plain lookup and cast with no listener. The view is required, so a layout without
    // av_root_view fails the whole binding instead of leaving avRootView null.
    target.avRootView = Utils.findRequiredViewAsType(source, R.id.av_root_view, "field 'avRootView'", AVRootView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Scratch variable reused for every clickable widget: each one is fetched once as a plain
    // View, cast for the activity field and kept, as the same object, in its matching ClickView
    // field.
    View view;
    // Two-step pattern used for every clickable widget: findRequiredView returns an untyped View
    // for the listener, then castView checks the type for the field. Here the field is typed
    // ImageView, so the widget with id ll_switch must be an ImageView or a subclass for the cast
    // to pass.
    view = Utils.findRequiredView(source, R.id.ll_switch, "field 'llSwitch' and method 'onViewClicked'");
    target.llSwitch = Utils.castView(view, R.id.ll_switch, "field 'llSwitch'", ImageView.class);
    llSwitchClickView = view;
    // In Butterknife, DebouncingOnClickListener keeps its enabled flag static. After one click,
    // any further click on any debounced view is ignored until the main thread runs the posted
    // re-enable. For example, two fast taps, first on bt_jujie and then on bt_jieting, reach
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable widget in this binding calls the same onViewClicked and passes the
        // clicked view. That view is the only thing that tells the calls apart, so the activity
        // has to branch on it, for example on v.getId(), and a new clickable id needs its own
        // branch there.
        target.onViewClicked(v);
      }
    });
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    target.imgMic = Utils.findRequiredViewAsType(source, R.id.img_mic, "field 'imgMic'", ImageView.class);
    // llVoice is bound as a LinearLayout, unlike llSwitch above. The whole layout is the click
    // target, so a tap on a child reaches this listener unless that child is itself clickable.
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    llVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_role, "field 'llRole' and method 'onViewClicked'");
    target.llRole = Utils.castView(view, R.id.ll_role, "field 'llRole'", LinearLayout.class);
    llRoleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLog = Utils.findRequiredViewAsType(source, R.id.iv_log, "field 'ivLog'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_log, "field 'llLog' and method 'onViewClicked'");
    target.llLog = Utils.castView(view, R.id.ll_log, "field 'llLog'", LinearLayout.class);
    llLogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fields from here up to bt_jujie are display-only. They are bound with
    // findRequiredViewAsType, so they appear in unbind()'s field-nulling section but not in its
    // listener section.
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
    target.tvVideoState = Utils.findRequiredViewAsType(source, R.id.tv_video_state, "field 'tvVideoState'", TextView.class);
    target.tvPriceTangguo = Utils.findRequiredViewAsType(source, R.id.tv_price_tangguo, "field 'tvPriceTangguo'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvToastJinggao = Utils.findRequiredViewAsType(source, R.id.tv_toast_jinggao, "field 'tvToastJinggao'", TextView.class);
    // Despite its bt prefix, btDashangSlw is bound like a display field and gets no listener here.
    // If it reacts to clicks, that is set up outside this binding.
    target.btDashangSlw = Utils.findRequiredViewAsType(source, R.id.bt_dashang_slw, "field 'btDashangSlw'", RelativeLayout.class);
    // bt_jujie, bt_jieting and bt_guaduan are cast to LinearLayout, while bt_fa_xiao_xi,
    // bt_huang_aifei and bt_jiaru_vip below are cast to Button. castView checks each against the
    // class given, so changing a widget's type in the layout means changing the class here and the
    // activity field together, or binding throws.
    view = Utils.findRequiredView(source, R.id.bt_jujie, "field 'btJujie' and method 'onViewClicked'");
    target.btJujie = Utils.castView(view, R.id.bt_jujie, "field 'btJujie'", LinearLayout.class);
    btJujieClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jieting, "field 'btJieting' and method 'onViewClicked'");
    target.btJieting = Utils.castView(view, R.id.bt_jieting, "field 'btJieting'", LinearLayout.class);
    btJietingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_guaduan, "field 'btGuaduan' and method 'onViewClicked'");
    target.btGuaduan = Utils.castView(view, R.id.bt_guaduan, "field 'btGuaduan'", LinearLayout.class);
    btGuaduanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_fa_xiao_xi, "field 'btFaXiaoXi' and method 'onViewClicked'");
    target.btFaXiaoXi = Utils.castView(view, R.id.bt_fa_xiao_xi, "field 'btFaXiaoXi'", Button.class);
    btFaXiaoXiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_huang_aifei, "field 'btHuangAifei' and method 'onViewClicked'");
    target.btHuangAifei = Utils.castView(view, R.id.bt_huang_aifei, "field 'btHuangAifei'", Button.class);
    btHuangAifeiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_jiaru_vip, "field 'btJiaruVip' and method 'onViewClicked'");
    target.btJiaruVip = Utils.castView(view, R.id.bt_jiaru_vip, "field 'btJiaruVip'", Button.class);
    btJiaruVipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlVideoBefore, rlVideoEndBoy and rlVideoEndGirl are whole RelativeLayout containers
    // registered as click targets. A tap on an area not covered by a clickable child reaches
    // onViewClicked with the container as v.
    view = Utils.findRequiredView(source, R.id.rl_video_before, "field 'rlVideoBefore' and method 'onViewClicked'");
    target.rlVideoBefore = Utils.castView(view, R.id.rl_video_before, "field 'rlVideoBefore'", RelativeLayout.class);
    rlVideoBeforeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The numbered variants (imgHead1, tvNikeName1, btFaXiaoXi1 and the rest) are separate widgets
    // with their own ids, not aliases of the unnumbered ones. Each set is bound on its own, and
    // each of its buttons gets its own listener and ClickView field.
    target.imgHead1 = Utils.findRequiredViewAsType(source, R.id.img_head1, "field 'imgHead1'", ImageView.class);
    target.tvNikeName1 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name1, "field 'tvNikeName1'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    target.tvXiaofeiTangguo = Utils.findRequiredViewAsType(source, R.id.tv_xiaofei_tangguo, "field 'tvXiaofeiTangguo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_fa_xiao_xi1, "field 'btFaXiaoXi1' and method 'onViewClicked'");
    target.btFaXiaoXi1 = Utils.castView(view, R.id.bt_fa_xiao_xi1, "field 'btFaXiaoXi1'", Button.class);
    btFaXiaoXi1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_huang_aifei1, "field 'btHuangAifei1' and method 'onViewClicked'");
    target.btHuangAifei1 = Utils.castView(view, R.id.bt_huang_aifei1, "field 'btHuangAifei1'", Button.class);
    btHuangAifei1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_end_boy, "field 'rlVideoEndBoy' and method 'onViewClicked'");
    target.rlVideoEndBoy = Utils.castView(view, R.id.rl_video_end_boy, "field 'rlVideoEndBoy'", RelativeLayout.class);
    rlVideoEndBoyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgHead2 = Utils.findRequiredViewAsType(source, R.id.img_head2, "field 'imgHead2'", ImageView.class);
    target.tvNikeName2 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name2, "field 'tvNikeName2'", TextView.class);
    target.tvVideoTime1 = Utils.findRequiredViewAsType(source, R.id.tv_video_time1, "field 'tvVideoTime1'", TextView.class);
    target.tvIncomeVideo = Utils.findRequiredViewAsType(source, R.id.tv_income_video, "field 'tvIncomeVideo'", TextView.class);
    target.tvIncomeLiwu = Utils.findRequiredViewAsType(source, R.id.tv_income_liwu, "field 'tvIncomeLiwu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_fa_xiao_xi2, "field 'btFaXiaoXi2' and method 'onViewClicked'");
    target.btFaXiaoXi2 = Utils.castView(view, R.id.bt_fa_xiao_xi2, "field 'btFaXiaoXi2'", Button.class);
    btFaXiaoXi2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_huang_aifei2, "field 'btHuangAifei2' and method 'onViewClicked'");
    target.btHuangAifei2 = Utils.castView(view, R.id.bt_huang_aifei2, "field 'btHuangAifei2'", Button.class);
    btHuangAifei2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_end_girl, "field 'rlVideoEndGirl' and method 'onViewClicked'");
    target.rlVideoEndGirl = Utils.castView(view, R.id.rl_video_end_girl, "field 'rlVideoEndGirl'", RelativeLayout.class);
    rlVideoEndGirlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btClose is an ImageView used as a click target. setOnClickListener makes any view clickable,
    // so the layout needs no clickable attribute for this listener to fire.
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'onViewClicked'");
    target.btClose = Utils.castView(view, R.id.bt_close, "field 'btClose'", ImageView.class);
    btCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btStar1 to btStar5 each get a separate listener and ClickView field, but all of them report
    // to the same onViewClicked. Which star was pressed is known there only from the id of v.
    view = Utils.findRequiredView(source, R.id.bt_star1, "field 'btStar1' and method 'onViewClicked'");
    target.btStar1 = Utils.castView(view, R.id.bt_star1, "field 'btStar1'", ImageView.class);
    btStar1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_star2, "field 'btStar2' and method 'onViewClicked'");
    target.btStar2 = Utils.castView(view, R.id.bt_star2, "field 'btStar2'", ImageView.class);
    btStar2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_star3, "field 'btStar3' and method 'onViewClicked'");
    target.btStar3 = Utils.castView(view, R.id.bt_star3, "field 'btStar3'", ImageView.class);
    btStar3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_star4, "field 'btStar4' and method 'onViewClicked'");
    target.btStar4 = Utils.castView(view, R.id.bt_star4, "field 'btStar4'", ImageView.class);
    btStar4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_star5, "field 'btStar5' and method 'onViewClicked'");
    target.btStar5 = Utils.castView(view, R.id.bt_star5, "field 'btStar5'", ImageView.class);
    btStar5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id name (flowlayout) differs from the field name. Renaming either one must keep
    // R.id.flowlayout pointing at a TagFlowLayout.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_custom, "field 'btCustom' and method 'onViewClicked'");
    // btCustom is bound as a TextView, and btGuanzhu below is too. castView accepts any subclass
    // of the class given, so a Button in the layout would also pass, because Button extends
    // TextView.
    target.btCustom = Utils.castView(view, R.id.bt_custom, "field 'btCustom'", TextView.class);
    btCustomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_change, "field 'btChange' and method 'onViewClicked'");
    target.btChange = Utils.castView(view, R.id.bt_change, "field 'btChange'", ImageView.class);
    btChangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate, "field 'llEvaluate' and method 'onViewClicked'");
    target.llEvaluate = Utils.castView(view, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
    llEvaluateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgHead3 = Utils.findRequiredViewAsType(source, R.id.img_head3, "field 'imgHead3'", ImageView.class);
    target.tvNikeName3 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name3, "field 'tvNikeName3'", TextView.class);
    target.imgHead5 = Utils.findRequiredViewAsType(source, R.id.img_head5, "field 'imgHead5'", ImageView.class);
    // tel_videos_bg_img uses the same name for the id and the field. The description string quotes
    // the field name, and that name is what a missing-view error reports.
    target.tel_videos_bg_img = Utils.findRequiredViewAsType(source, R.id.tel_videos_bg_img, "field 'tel_videos_bg_img'", ImageView.class);
    target.tvNikeName5 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name5, "field 'tvNikeName5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_guanzhu, "field 'btGuanzhu' and method 'onViewClicked'");
    target.btGuanzhu = Utils.castView(view, R.id.bt_guanzhu, "field 'btGuanzhu'", TextView.class);
    btGuanzhuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btGuanzhu1 gets no listener, unlike btGuanzhu above, so clicks on it never reach
    // onViewClicked through this binding.
    target.btGuanzhu1 = Utils.findRequiredViewAsType(source, R.id.bt_guanzhu1, "field 'btGuanzhu1'", TextView.class);
    target.timeCount = Utils.findRequiredViewAsType(source, R.id.time_count, "field 'timeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_camera, "field 'btCamera' and method 'onViewClicked'");
    target.btCamera = Utils.castView(view, R.id.bt_camera, "field 'btCamera'", ImageView.class);
    btCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gift, "field 'btGift' and method 'onViewClicked'");
    target.btGift = Utils.castView(view, R.id.bt_gift, "field 'btGift'", ImageView.class);
    btGiftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.headRlBg = Utils.findRequiredViewAsType(source, R.id.head_rl_bg, "field 'headRlBg'", RelativeLayout.class);
    // btComplain and btComplain1 are cast to RelativeLayout. If either widget changes to another
    // container type in the layout, both the class here and the activity field must change with
    // it, or castView throws at bind time.
    view = Utils.findRequiredView(source, R.id.bt_complain, "field 'btComplain' and method 'onViewClicked'");
    target.btComplain = Utils.castView(view, R.id.bt_complain, "field 'btComplain'", RelativeLayout.class);
    btComplainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complain1, "field 'btComplain1' and method 'onViewClicked'");
    target.btComplain1 = Utils.castView(view, R.id.bt_complain1, "field 'btComplain1'", RelativeLayout.class);
    btComplain1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // MsgListView is used without an import, so it resolves to a class in this same package. The
    // cast requires lv_chat_msg in the layout to be that class or a subclass.
    target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat_msg, "field 'lvChatMsg'", MsgListView.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_close_voice, "field 'btCloseVoice' and method 'onViewClicked'");
    target.btCloseVoice = Utils.castView(view, R.id.bt_close_voice, "field 'btCloseVoice'", RelativeLayout.class);
    btCloseVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timeCountVoive = Utils.findRequiredViewAsType(source, R.id.time_count_voive, "field 'timeCountVoive'", TextView.class);
    target.imgHead4 = Utils.findRequiredViewAsType(source, R.id.img_head4, "field 'imgHead4'", ImageView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'imgLevel'", ImageView.class);
    target.imgLevel1 = Utils.findRequiredViewAsType(source, R.id.img_level1, "field 'imgLevel1'", ImageView.class);
    target.tvNikeName4 = Utils.findRequiredViewAsType(source, R.id.tv_nike_name4, "field 'tvNikeName4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rlVoice' and method 'onViewClicked'");
    target.rlVoice = Utils.castView(view, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
    rlVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btVoiceMic and btGiftVoice are LinearLayouts. Because the debounce flag is shared across all
    // listeners, tapping one and then the other before the main thread re-enables clicks delivers
    // only the first tap.
    view = Utils.findRequiredView(source, R.id.bt_voice_mic, "field 'btVoiceMic' and method 'onViewClicked'");
    target.btVoiceMic = Utils.castView(view, R.id.bt_voice_mic, "field 'btVoiceMic'", LinearLayout.class);
    btVoiceMicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gift_voice, "field 'btGiftVoice' and method 'onViewClicked'");
    target.btGiftVoice = Utils.castView(view, R.id.bt_gift_voice, "field 'btGiftVoice'", LinearLayout.class);
    btGiftVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llOtherCloseVoice and rlCloseMic are display-only, while rlCloseMicToast just below is
    // clickable. Only rlCloseMicToast appears in unbind()'s listener section.
    target.llOtherCloseVoice = Utils.findRequiredViewAsType(source, R.id.ll_other_close_voice, "field 'llOtherCloseVoice'", LinearLayout.class);
    target.rlCloseMic = Utils.findRequiredViewAsType(source, R.id.rl_close_mic, "field 'rlCloseMic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_close_mic_toast, "field 'rlCloseMicToast' and method 'onViewClicked'");
    target.rlCloseMicToast = Utils.castView(view, R.id.rl_close_mic_toast, "field 'rlCloseMicToast'", RelativeLayout.class);
    rlCloseMicToastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // addressLl, addressTv and addressTv2 are plain bound fields. None of them has a listener
    // removed in unbind(), because none was given one here.
    target.addressLl = Utils.findRequiredViewAsType(source, R.id.address_ll, "field 'addressLl'", LinearLayout.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.addressTv2 = Utils.findRequiredViewAsType(source, R.id.address_tv2, "field 'addressTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_send_contact, "field 'btSendContact' and method 'onViewClicked'");
    target.btSendContact = Utils.castView(view, R.id.bt_send_contact, "field 'btSendContact'", ImageView.class);
    btSendContactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_gift_seek, "field 'btGiftSeek' and method 'onViewClicked'");
    target.btGiftSeek = Utils.castView(view, R.id.bt_gift_seek, "field 'btGiftSeek'", ImageView.class);
    btGiftSeekClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // telVideosBgRl and the earlier tel_videos_bg_img come from two distinct ids, and both are
    // display-only in this binding.
    target.telVideosBgRl = Utils.findRequiredViewAsType(source, R.id.tel_videos_bg_rl, "field 'telVideosBgRl'", RelativeLayout.class);
    // videoPlayer is the last lookup. A missing or mistyped video_player fails the binding only
    // after every field above has already been assigned in the activity.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", EmptyControlVideo.class);
  }

  /**
   * CallSuper requires an overriding unbind() to call this one, so the fields and listeners are
   * still released when a subclass adds its own cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any other step. A second call therefore
    // finds null and throws IllegalStateException with a clear message instead of repeating the
    // cleanup.
    RoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the 85 view fields the constructor assigned, so the activity no longer points
    // at its views. Code in the activity must not use these fields after unbind(), because each
    // access would then find null.
    target.avRootView = null;
    target.tvStatus = null;
    target.llSwitch = null;
    target.ivMic = null;
    target.imgMic = null;
    target.llVoice = null;
    target.ivRole = null;
    target.llRole = null;
    target.ivLog = null;
    target.llLog = null;
    target.tvNikeName = null;
    target.tvVideoState = null;
    target.tvPriceTangguo = null;
    target.imgHead = null;
    target.tvToastJinggao = null;
    target.btDashangSlw = null;
    target.btJujie = null;
    target.btJieting = null;
    target.btGuaduan = null;
    target.btFaXiaoXi = null;
    target.btHuangAifei = null;
    target.btJiaruVip = null;
    target.rlVideoBefore = null;
    target.imgHead1 = null;
    target.tvNikeName1 = null;
    target.tvVideoTime = null;
    target.tvXiaofeiTangguo = null;
    target.btFaXiaoXi1 = null;
    target.btHuangAifei1 = null;
    target.rlVideoEndBoy = null;
    target.imgHead2 = null;
    target.tvNikeName2 = null;
    target.tvVideoTime1 = null;
    target.tvIncomeVideo = null;
    target.tvIncomeLiwu = null;
    target.btFaXiaoXi2 = null;
    target.btHuangAifei2 = null;
    target.rlVideoEndGirl = null;
    target.btClose = null;
    target.btStar1 = null;
    target.btStar2 = null;
    target.btStar3 = null;
    target.btStar4 = null;
    target.btStar5 = null;
    target.mFlowLayout = null;
    target.btCustom = null;
    target.btChange = null;
    target.llEvaluate = null;
    target.imgHead3 = null;
    target.tvNikeName3 = null;
    target.imgHead5 = null;
    target.tel_videos_bg_img = null;
    target.tvNikeName5 = null;
    target.btGuanzhu = null;
    target.btGuanzhu1 = null;
    target.timeCount = null;
    target.btCamera = null;
    target.btGift = null;
    target.llControl = null;
    target.headRlBg = null;
    target.btComplain = null;
    target.btComplain1 = null;
    target.lvChatMsg = null;
    target.tvToast = null;
    target.tvLoading = null;
    target.rlLoading = null;
    target.btCloseVoice = null;
    target.timeCountVoive = null;
    target.imgHead4 = null;
    target.imgLevel = null;
    target.imgLevel1 = null;
    target.tvNikeName4 = null;
    target.rlVoice = null;
    target.btVoiceMic = null;
    target.btGiftVoice = null;
    target.llOtherCloseVoice = null;
    target.rlCloseMic = null;
    target.rlCloseMicToast = null;
    target.addressLl = null;
    target.addressTv = null;
    target.addressTv2 = null;
    target.btSendContact = null;
    target.btGiftSeek = null;
    target.telVideosBgRl = null;
    target.videoPlayer = null;

    // Listeners are removed through the kept ClickView references because the activity's fields
    // above are already null. Each anonymous listener holds the activity, so detaching them drops
    // the views' references to it. Each reference is then nulled. A clickable widget added to the
    // constructor needs its own pair of lines here, or its listener stays attached.
    llSwitchClickView.setOnClickListener(null);
    llSwitchClickView = null;
    llVoiceClickView.setOnClickListener(null);
    llVoiceClickView = null;
    llRoleClickView.setOnClickListener(null);
    llRoleClickView = null;
    llLogClickView.setOnClickListener(null);
    llLogClickView = null;
    btJujieClickView.setOnClickListener(null);
    btJujieClickView = null;
    btJietingClickView.setOnClickListener(null);
    btJietingClickView = null;
    btGuaduanClickView.setOnClickListener(null);
    btGuaduanClickView = null;
    btFaXiaoXiClickView.setOnClickListener(null);
    btFaXiaoXiClickView = null;
    btHuangAifeiClickView.setOnClickListener(null);
    btHuangAifeiClickView = null;
    btJiaruVipClickView.setOnClickListener(null);
    btJiaruVipClickView = null;
    rlVideoBeforeClickView.setOnClickListener(null);
    rlVideoBeforeClickView = null;
    btFaXiaoXi1ClickView.setOnClickListener(null);
    btFaXiaoXi1ClickView = null;
    btHuangAifei1ClickView.setOnClickListener(null);
    btHuangAifei1ClickView = null;
    rlVideoEndBoyClickView.setOnClickListener(null);
    rlVideoEndBoyClickView = null;
    btFaXiaoXi2ClickView.setOnClickListener(null);
    btFaXiaoXi2ClickView = null;
    btHuangAifei2ClickView.setOnClickListener(null);
    btHuangAifei2ClickView = null;
    rlVideoEndGirlClickView.setOnClickListener(null);
    rlVideoEndGirlClickView = null;
    btCloseClickView.setOnClickListener(null);
    btCloseClickView = null;
    btStar1ClickView.setOnClickListener(null);
    btStar1ClickView = null;
    btStar2ClickView.setOnClickListener(null);
    btStar2ClickView = null;
    btStar3ClickView.setOnClickListener(null);
    btStar3ClickView = null;
    btStar4ClickView.setOnClickListener(null);
    btStar4ClickView = null;
    btStar5ClickView.setOnClickListener(null);
    btStar5ClickView = null;
    btCustomClickView.setOnClickListener(null);
    btCustomClickView = null;
    btChangeClickView.setOnClickListener(null);
    btChangeClickView = null;
    llEvaluateClickView.setOnClickListener(null);
    llEvaluateClickView = null;
    btGuanzhuClickView.setOnClickListener(null);
    btGuanzhuClickView = null;
    btCameraClickView.setOnClickListener(null);
    btCameraClickView = null;
    btGiftClickView.setOnClickListener(null);
    btGiftClickView = null;
    btComplainClickView.setOnClickListener(null);
    btComplainClickView = null;
    btComplain1ClickView.setOnClickListener(null);
    btComplain1ClickView = null;
    btCloseVoiceClickView.setOnClickListener(null);
    btCloseVoiceClickView = null;
    rlVoiceClickView.setOnClickListener(null);
    rlVoiceClickView = null;
    btVoiceMicClickView.setOnClickListener(null);
    btVoiceMicClickView = null;
    btGiftVoiceClickView.setOnClickListener(null);
    btGiftVoiceClickView = null;
    rlCloseMicToastClickView.setOnClickListener(null);
    rlCloseMicToastClickView = null;
    btSendContactClickView.setOnClickListener(null);
    btSendContactClickView = null;
    btGiftSeekClickView.setOnClickListener(null);
    // Last pair of the listener section. The section covers exactly the 38 widgets given listeners
    // in the constructor, in the same order.
    btGiftSeekClickView = null;
  }
}
