/*
 * Connects the views of an inflated layout to the fields of a MyTabFragment and routes their
 * clicks to that fragment. The constructor looks up each view by resource id and stores it in the
 * matching field of the fragment. Twenty-four of those views also get a click listener, and every
 * listener forwards to the same target.onViewClicked method. The same 24 views are kept in this
 * object's own fields. unbind later clears every fragment field and detaches those listeners. The
 * constructor must run before unbind, and unbind may run only once per instance.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

/**
 * Holds the only link from the layout's listeners back to the fragment. It also holds the views
 * that unbind must later detach, which is why the click views are kept here rather than only on
 * the target.
 */
public class MyTabFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" flag: it stays non-null from construction until the first unbind
   * call. unbind reads it to reject a second call.
   */
  private MyTabFragment target;

  /**
   * Each ...ClickView field keeps the exact view that got a listener, so unbind can detach it
   * without touching the fragment's fields, which have already been nulled by then.
   */
  private View headImgClickView;
  private View nikeNameEditBtClickView;
  private View incomeMoneyAndCandyBtClickView;
  private View boyAdBtClickView;
  private View girlAdBtClickView;
  private View whoLookMeBtClickView;
  private View whoLikeMeBtClickView;
  private View iLikeWhoBtClickView;
  private View likeEachOtherBtClickView;
  private View textChatOnOffClickView;
  private View videoChatOnOffClickView;
  private View shengjivipBtClickView;
  private View chengweinvshenBtClickView;
  private View yaoqingnvshenBtClickView;
  private View xitongBtClickView;
  private View shimingBtClickView;
  private View meiyanBtClickView;
  private View bangdingBtClickView;
  private View tuiguangBtClickView;
  private View kefuBtClickView;
  private View btChatFreeClickView;
  private View btVideoFreeClickView;
  private View btVoiceFreeClickView;
  private View voiceChatOnOffClickView;

  /**
   * source must be the root of an inflated layout that contains every id used below. Listeners are
   * attached to live views here, so this belongs on the main thread.
   */
  @UiThread
  public MyTabFragment_ViewBinding(final MyTabFragment target, View source) {
    this.target = target;

    View view;
    // If no view with this id exists under source, ButterKnife throws IllegalStateException, and
    // the quoted description ends up in that message. Every later lookup is therefore mandatory:
    // one missing id aborts the whole binding with an exception.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onViewClicked'");
    // castView checks the found view against the declared type and throws IllegalStateException
    // naming this field if the layout holds some other widget under the same id.
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    // Stored before the listener is set, so each view given a listener here is also recorded for
    // unbind.
    headImgClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable task posted by an
    // earlier click has run. Its enabled flag is static, so a fast tap on a different bound view
    // in the same window is also ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All 24 listeners call this one method with the view that was tapped. The fragment must
        // tell them apart itself, for example by clicked.getId(); no per-button method exists.
        target.onViewClicked(clicked);
      }
    });
    // These lookups combine find and cast in one call and attach no listener. Such views are only
    // read or updated by the fragment, and unbind only has to null their fields.
    target.nikeName = Utils.findRequiredViewAsType(source, R.id.nike_name, "field 'nikeName'", TextView.class);
    target.boyVipImg = Utils.findRequiredViewAsType(source, R.id.boy_vip_img, "field 'boyVipImg'", ImageView.class);
    target.girlHgImg = Utils.findRequiredViewAsType(source, R.id.girl_hg_img, "field 'girlHgImg'", ImageView.class);
    target.editImg = Utils.findRequiredViewAsType(source, R.id.edit_img, "field 'editImg'", ImageView.class);
    // The click target here is the LinearLayout container, while the edit icon bound just above is
    // display-only. A tap on the icon reaches onViewClicked only if the icon itself does not
    // consume the touch.
    view = Utils.findRequiredView(source, R.id.nike_name_edit_bt, "field 'nikeNameEditBt' and method 'onViewClicked'");
    target.nikeNameEditBt = Utils.castView(view, R.id.nike_name_edit_bt, "field 'nikeNameEditBt'", LinearLayout.class);
    nikeNameEditBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A run of display-only fields follows. Their layouts must still contain each id, or the
    // constructor fails before any listener further down is attached.
    target.memberId = Utils.findRequiredViewAsType(source, R.id.member_id, "field 'memberId'", TextView.class);
    target.incomeMoney = Utils.findRequiredViewAsType(source, R.id.income_money, "field 'incomeMoney'", TextView.class);
    target.candyTv = Utils.findRequiredViewAsType(source, R.id.candy_tv, "field 'candyTv'", TextView.class);
    target.candyAmount = Utils.findRequiredViewAsType(source, R.id.candy_amount, "field 'candyAmount'", TextView.class);
    target.candyIv = Utils.findRequiredViewAsType(source, R.id.candy_iv, "field 'candyIv'", ImageView.class);
    // One container is clickable while the four money and candy views bound just above are not.
    // This mirrors the icon and container split used for the nickname row.
    view = Utils.findRequiredView(source, R.id.income_money_and_candy_bt, "field 'incomeMoneyAndCandyBt' and method 'onViewClicked'");
    target.incomeMoneyAndCandyBt = Utils.castView(view, R.id.income_money_and_candy_bt, "field 'incomeMoneyAndCandyBt'", LinearLayout.class);
    incomeMoneyAndCandyBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two ad rows are RelativeLayouts, not LinearLayouts. Changing their widget type in the
    // layout without changing the class here makes castView throw.
    view = Utils.findRequiredView(source, R.id.boy_ad_bt, "field 'boyAdBt' and method 'onViewClicked'");
    target.boyAdBt = Utils.castView(view, R.id.boy_ad_bt, "field 'boyAdBt'", RelativeLayout.class);
    boyAdBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.girl_ad_bt, "field 'girlAdBt' and method 'onViewClicked'");
    target.girlAdBt = Utils.castView(view, R.id.girl_ad_bt, "field 'girlAdBt'", RelativeLayout.class);
    girlAdBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each of the four lists of people pairs a non-clickable head ImageView with a clickable
    // RelativeLayout row, bound in that order. Taps reach onViewClicked through the row.
    target.whoLookMeHead = Utils.findRequiredViewAsType(source, R.id.who_look_me_head, "field 'whoLookMeHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.who_look_me_bt, "field 'whoLookMeBt' and method 'onViewClicked'");
    target.whoLookMeBt = Utils.castView(view, R.id.who_look_me_bt, "field 'whoLookMeBt'", RelativeLayout.class);
    whoLookMeBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.whoLikeMeHead = Utils.findRequiredViewAsType(source, R.id.who_like_me_head, "field 'whoLikeMeHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.who_like_me_bt, "field 'whoLikeMeBt' and method 'onViewClicked'");
    target.whoLikeMeBt = Utils.castView(view, R.id.who_like_me_bt, "field 'whoLikeMeBt'", RelativeLayout.class);
    whoLikeMeBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iLikeWhoHead = Utils.findRequiredViewAsType(source, R.id.i_like_who_head, "field 'iLikeWhoHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.i_like_who_bt, "field 'iLikeWhoBt' and method 'onViewClicked'");
    target.iLikeWhoBt = Utils.castView(view, R.id.i_like_who_bt, "field 'iLikeWhoBt'", RelativeLayout.class);
    iLikeWhoBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.likeEachOtherHead = Utils.findRequiredViewAsType(source, R.id.like_each_other_head, "field 'likeEachOtherHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.like_each_other_bt, "field 'likeEachOtherBt' and method 'onViewClicked'");
    target.likeEachOtherBt = Utils.castView(view, R.id.like_each_other_bt, "field 'likeEachOtherBt'", RelativeLayout.class);
    likeEachOtherBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The chat on/off switches are plain ImageViews that take their own clicks. Any visible on/off
    // state must be set by the fragment, since nothing here changes the image.
    view = Utils.findRequiredView(source, R.id.text_chat_on_off, "field 'textChatOnOff' and method 'onViewClicked'");
    target.textChatOnOff = Utils.castView(view, R.id.text_chat_on_off, "field 'textChatOnOff'", ImageView.class);
    textChatOnOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_chat_on_off, "field 'videoChatOnOff' and method 'onViewClicked'");
    target.videoChatOnOff = Utils.castView(view, R.id.video_chat_on_off, "field 'videoChatOnOff'", ImageView.class);
    videoChatOnOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here to kefu_bt every row is a LinearLayout bound the same way: look up, cast, record
    // the view for unbind, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.shengjivip_bt, "field 'shengjivipBt' and method 'onViewClicked'");
    target.shengjivipBt = Utils.castView(view, R.id.shengjivip_bt, "field 'shengjivipBt'", LinearLayout.class);
    shengjivipBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.chengweinvshen_bt, "field 'chengweinvshenBt' and method 'onViewClicked'");
    target.chengweinvshenBt = Utils.castView(view, R.id.chengweinvshen_bt, "field 'chengweinvshenBt'", LinearLayout.class);
    chengweinvshenBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yaoqingnvshen_bt, "field 'yaoqingnvshenBt' and method 'onViewClicked'");
    target.yaoqingnvshenBt = Utils.castView(view, R.id.yaoqingnvshen_bt, "field 'yaoqingnvshenBt'", LinearLayout.class);
    yaoqingnvshenBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xitong_bt, "field 'xitongBt' and method 'onViewClicked'");
    target.xitongBt = Utils.castView(view, R.id.xitong_bt, "field 'xitongBt'", LinearLayout.class);
    xitongBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiming_bt, "field 'shimingBt' and method 'onViewClicked'");
    target.shimingBt = Utils.castView(view, R.id.shiming_bt, "field 'shimingBt'", LinearLayout.class);
    shimingBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.meiyan_bt, "field 'meiyanBt' and method 'onViewClicked'");
    target.meiyanBt = Utils.castView(view, R.id.meiyan_bt, "field 'meiyanBt'", LinearLayout.class);
    meiyanBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bangding_bt, "field 'bangdingBt' and method 'onViewClicked'");
    target.bangdingBt = Utils.castView(view, R.id.bangding_bt, "field 'bangdingBt'", LinearLayout.class);
    bangdingBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuiguang_bt, "field 'tuiguangBt' and method 'onViewClicked'");
    target.tuiguangBt = Utils.castView(view, R.id.tuiguang_bt, "field 'tuiguangBt'", LinearLayout.class);
    tuiguangBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu_bt, "field 'kefuBt' and method 'onViewClicked'");
    target.kefuBt = Utils.castView(view, R.id.kefu_bt, "field 'kefuBt'", LinearLayout.class);
    kefuBtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The free-text and free-video labels are bound before their buttons. Order matters only in
    // one way: a missing id stops binding at that point.
    target.tvTextFree = Utils.findRequiredViewAsType(source, R.id.tv_text_free, "field 'tvTextFree'", TextView.class);
    target.tvVideoFree = Utils.findRequiredViewAsType(source, R.id.tv_video_free, "field 'tvVideoFree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_chat_free, "field 'btChatFree' and method 'onViewClicked'");
    target.btChatFree = Utils.castView(view, R.id.bt_chat_free, "field 'btChatFree'", LinearLayout.class);
    btChatFreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_video_free, "field 'btVideoFree' and method 'onViewClicked'");
    target.btVideoFree = Utils.castView(view, R.id.bt_video_free, "field 'btVideoFree'", LinearLayout.class);
    btVideoFreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Three state labels and the voice label are display-only TextViews, and none of them gets a
    // listener.
    target.tvChatState = Utils.findRequiredViewAsType(source, R.id.tv_chat_state, "field 'tvChatState'", TextView.class);
    target.tvVoiceState = Utils.findRequiredViewAsType(source, R.id.tv_voice_state, "field 'tvVoiceState'", TextView.class);
    target.tvVideoState = Utils.findRequiredViewAsType(source, R.id.tv_video_state, "field 'tvVideoState'", TextView.class);
    target.tvVoiceFree = Utils.findRequiredViewAsType(source, R.id.tv_voice_free, "field 'tvVoiceFree'", TextView.class);
    // This voice button is the last LinearLayout bound here. Its view is recorded in
    // btVoiceFreeClickView and detached near the end of unbind.
    view = Utils.findRequiredView(source, R.id.bt_voice_free, "field 'btVoiceFree' and method 'onViewClicked'");
    target.btVoiceFree = Utils.castView(view, R.id.bt_voice_free, "field 'btVoiceFree'", LinearLayout.class);
    btVoiceFreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This is the third on/off ImageView. It is bound after the voice-free row, yet handled like
    // the text and video switches above.
    view = Utils.findRequiredView(source, R.id.voice_chat_on_off, "field 'voiceChatOnOff' and method 'onViewClicked'");
    target.voiceChatOnOff = Utils.castView(view, R.id.voice_chat_on_off, "field 'voiceChatOnOff'", ImageView.class);
    voiceChatOnOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two RelativeLayouts use the underscore field names of the fragment as they stand. They
    // carry no listener, and unbind nulls them after the other fields.
    target.rl_voice_state = Utils.findRequiredViewAsType(source, R.id.rl_voice_state, "field 'rl_voice_state'", RelativeLayout.class);
    target.rl_video_state = Utils.findRequiredViewAsType(source, R.id.rl_video_state, "field 'rl_video_state'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTabFragment target = this.target;
    // A second unbind call fails loudly instead of silently doing nothing. The caller must track
    // whether it has already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the bound state ends even if a later step
    // throws. The local copy still gives access to the fragment for the rest of the method.
    this.target = null;

    // Nulling all 45 view fields lets the fragment outlive its layout without holding those views.
    // Any fragment code that reads these fields after unbind gets null.
    target.headImg = null;
    target.nikeName = null;
    target.boyVipImg = null;
    target.girlHgImg = null;
    target.editImg = null;
    target.nikeNameEditBt = null;
    target.memberId = null;
    target.incomeMoney = null;
    target.candyTv = null;
    target.candyAmount = null;
    target.candyIv = null;
    target.incomeMoneyAndCandyBt = null;
    target.boyAdBt = null;
    target.girlAdBt = null;
    target.whoLookMeHead = null;
    target.whoLookMeBt = null;
    target.whoLikeMeHead = null;
    target.whoLikeMeBt = null;
    target.iLikeWhoHead = null;
    target.iLikeWhoBt = null;
    target.likeEachOtherHead = null;
    target.likeEachOtherBt = null;
    target.textChatOnOff = null;
    target.videoChatOnOff = null;
    target.shengjivipBt = null;
    target.chengweinvshenBt = null;
    target.yaoqingnvshenBt = null;
    target.xitongBt = null;
    target.shimingBt = null;
    target.meiyanBt = null;
    target.bangdingBt = null;
    target.tuiguangBt = null;
    target.kefuBt = null;
    target.tvTextFree = null;
    target.tvVideoFree = null;
    target.btChatFree = null;
    target.btVideoFree = null;
    target.tvChatState = null;
    target.tvVoiceState = null;
    target.tvVideoState = null;
    target.tvVoiceFree = null;
    target.btVoiceFree = null;
    target.voiceChatOnOff = null;
    target.rl_voice_state = null;
    target.rl_video_state = null;

    // Each detach is followed by nulling its stored view. Once the listener is removed, the view
    // no longer refers back to the fragment through it.
    headImgClickView.setOnClickListener(null);
    headImgClickView = null;
    nikeNameEditBtClickView.setOnClickListener(null);
    nikeNameEditBtClickView = null;
    incomeMoneyAndCandyBtClickView.setOnClickListener(null);
    incomeMoneyAndCandyBtClickView = null;
    boyAdBtClickView.setOnClickListener(null);
    boyAdBtClickView = null;
    girlAdBtClickView.setOnClickListener(null);
    girlAdBtClickView = null;
    whoLookMeBtClickView.setOnClickListener(null);
    whoLookMeBtClickView = null;
    whoLikeMeBtClickView.setOnClickListener(null);
    whoLikeMeBtClickView = null;
    iLikeWhoBtClickView.setOnClickListener(null);
    iLikeWhoBtClickView = null;
    likeEachOtherBtClickView.setOnClickListener(null);
    likeEachOtherBtClickView = null;
    textChatOnOffClickView.setOnClickListener(null);
    textChatOnOffClickView = null;
    videoChatOnOffClickView.setOnClickListener(null);
    videoChatOnOffClickView = null;
    shengjivipBtClickView.setOnClickListener(null);
    shengjivipBtClickView = null;
    chengweinvshenBtClickView.setOnClickListener(null);
    chengweinvshenBtClickView = null;
    yaoqingnvshenBtClickView.setOnClickListener(null);
    yaoqingnvshenBtClickView = null;
    xitongBtClickView.setOnClickListener(null);
    xitongBtClickView = null;
    shimingBtClickView.setOnClickListener(null);
    shimingBtClickView = null;
    meiyanBtClickView.setOnClickListener(null);
    meiyanBtClickView = null;
    bangdingBtClickView.setOnClickListener(null);
    bangdingBtClickView = null;
    tuiguangBtClickView.setOnClickListener(null);
    tuiguangBtClickView = null;
    kefuBtClickView.setOnClickListener(null);
    kefuBtClickView = null;
    btChatFreeClickView.setOnClickListener(null);
    btChatFreeClickView = null;
    btVideoFreeClickView.setOnClickListener(null);
    btVideoFreeClickView = null;
    btVoiceFreeClickView.setOnClickListener(null);
    btVoiceFreeClickView = null;
    // This is the last of the 24 detaches. Adding a click binding in the constructor without a
    // matching pair of lines here leaves that listener attached after unbind.
    voiceChatOnOffClickView.setOnClickListener(null);
    voiceChatOnOffClickView = null;
  }
}
