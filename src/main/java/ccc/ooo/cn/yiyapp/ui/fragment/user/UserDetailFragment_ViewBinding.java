/*
 * Wires a user-detail fragment to its layout: the constructor looks up each required view by id,
 * casts it to its expected widget type and stores it in a fragment field. Eight of those views
 * also get a click listener that forwards to the fragment's single onViewClicked handler. The
 * clicked views are also kept here, because unbind must detach their listeners after clearing the
 * fragment's fields. Constructor and unbind form a one-time pair, and any second unbind fails.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ilive.MsgListView;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class UserDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; it is null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private UserDetailFragment target;

  /**
   * Clickable view for bt_dashang, held only so unbind can remove its listener; each of the eight
   * viewBt fields below follows the same rule.
   */
  private View viewBtDashang;

  private View viewBtVoice;

  private View viewBtAddFriends;

  private View viewBtAddFollow;

  private View viewBtVoiceInvite;

  private View viewBtVideoInvite;

  /**
   * bt_send_msg and bt_all_gift are bound only for clicks, with no fragment field, so unbind
   * reaches them only through these fields.
   */
  private View viewBtSendMsg;

  private View viewBtAllGift;

  /**
   * Source must be the fragment's inflated root. A missing id or a view of the wrong class makes
   * ButterKnife's lookup throw, so the layout must contain every id used here with the matching
   * type.
   */
  @UiThread
  public UserDetailFragment_ViewBinding(final UserDetailFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view, since each one is needed both for the typed
    // fragment field and for the listener.
    View view;
    target.imgDetailEmpty = Utils.findRequiredViewAsType(source, R.id.img_detail_empty, "field 'imgDetailEmpty'", RelativeLayout.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.boyTag = Utils.findRequiredViewAsType(source, R.id.boy_tag, "field 'boyTag'", ImageView.class);
    target.girlTag = Utils.findRequiredViewAsType(source, R.id.girl_tag, "field 'girlTag'", ImageView.class);
    target.boyVipImg = Utils.findRequiredViewAsType(source, R.id.boy_vip_img, "field 'boyVipImg'", ImageView.class);
    target.girlMlzImg = Utils.findRequiredViewAsType(source, R.id.girl_mlz_img, "field 'girlMlzImg'", ImageView.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvVideoFree = Utils.findRequiredViewAsType(source, R.id.tv_video_free, "field 'tvVideoFree'", TextView.class);
    target.tvChatFree = Utils.findRequiredViewAsType(source, R.id.tv_chat_free, "field 'tvChatFree'", TextView.class);
    target.tvVoiceFree = Utils.findRequiredViewAsType(source, R.id.tv_voice_free, "field 'tvVoiceFree'", TextView.class);
    target.tvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
    target.tvConnection = Utils.findRequiredViewAsType(source, R.id.tv_connection, "field 'tvConnection'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
    // Clickable views take two steps: findRequiredView gets the plain View so it can be saved and
    // given a listener, then castView checks it is a LinearLayout before it goes into the
    // fragment's field.
    view = Utils.findRequiredView(source, R.id.bt_dashang, "field 'btDashang' and method 'onViewClicked'");
    target.btDashang = Utils.castView(view, R.id.bt_dashang, "field 'btDashang'", LinearLayout.class);
    // Kept so unbind can detach the listener and release the view.
    viewBtDashang = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, then calls doClick;
    // every click routes to the same onViewClicked, so the fragment tells the buttons apart by v's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyGift = Utils.findRequiredViewAsType(source, R.id.recy_gift, "field 'recyGift'", RecyclerView.class);
    target.btSeeQq = Utils.findRequiredViewAsType(source, R.id.bt_see_qq, "field 'btSeeQq'", ImageView.class);
    target.btSeeWechat = Utils.findRequiredViewAsType(source, R.id.bt_see_wechat, "field 'btSeeWechat'", ImageView.class);
    target.btSeeTel = Utils.findRequiredViewAsType(source, R.id.bt_see_tel, "field 'btSeeTel'", ImageView.class);
    target.imgRichRank = Utils.findRequiredViewAsType(source, R.id.img_rich_rank, "field 'imgRichRank'", ImageView.class);
    target.rlItem1 = Utils.findRequiredViewAsType(source, R.id.rl_item1, "field 'rlItem1'", RelativeLayout.class);
    target.rlItem2 = Utils.findRequiredViewAsType(source, R.id.rl_item2, "field 'rlItem2'", RelativeLayout.class);
    target.rlItem3 = Utils.findRequiredViewAsType(source, R.id.rl_item3, "field 'rlItem3'", RelativeLayout.class);
    target.rlItem4 = Utils.findRequiredViewAsType(source, R.id.rl_item4, "field 'rlItem4'", RelativeLayout.class);
    // The cast checks against MsgListView from the ilive package, so the layout must declare that
    // exact class for lv_chat_msg.
    target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat_msg, "field 'lvChatMsg'", MsgListView.class);
    view = Utils.findRequiredView(source, R.id.bt_voice, "field 'btVoice' and method 'onViewClicked'");
    target.btVoice = Utils.castView(view, R.id.bt_voice, "field 'btVoice'", LinearLayout.class);
    viewBtVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    target.imgVoiceAnim = Utils.findRequiredViewAsType(source, R.id.img_voice_anim, "field 'imgVoiceAnim'", ImageView.class);
    target.rlVoiceHas = Utils.findRequiredViewAsType(source, R.id.rl_voice_has, "field 'rlVoiceHas'", RelativeLayout.class);
    target.rlVoiceNo = Utils.findRequiredViewAsType(source, R.id.rl_voice_no, "field 'rlVoiceNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_add_friends, "field 'btAddFriends' and method 'onViewClicked'");
    // bt_add_friends and bt_add_follow are cast to RelativeLayout rather than LinearLayout, so the
    // layout must declare them as that type.
    target.btAddFriends = Utils.castView(view, R.id.bt_add_friends, "field 'btAddFriends'", RelativeLayout.class);
    viewBtAddFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_follow, "field 'btAddFollow' and method 'onViewClicked'");
    target.btAddFollow = Utils.castView(view, R.id.bt_add_follow, "field 'btAddFollow'", RelativeLayout.class);
    viewBtAddFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddFriends = Utils.findRequiredViewAsType(source, R.id.tv_add_friends, "field 'tvAddFriends'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    // Both invite buttons are likewise RelativeLayout in the layout.
    view = Utils.findRequiredView(source, R.id.bt_voice_invite, "field 'btVoiceInvite' and method 'onViewClicked'");
    target.btVoiceInvite = Utils.castView(view, R.id.bt_voice_invite, "field 'btVoiceInvite'", RelativeLayout.class);
    viewBtVoiceInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_video_invite, "field 'btVideoInvite' and method 'onViewClicked'");
    target.btVideoInvite = Utils.castView(view, R.id.bt_video_invite, "field 'btVideoInvite'", RelativeLayout.class);
    viewBtVideoInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.soufeimingxi_ll = Utils.findRequiredViewAsType(source, R.id.soufeimingxi_ll, "field 'soufeimingxi_ll'", LinearLayout.class);
    // Listener-only binding: the description names just the method, and no castView step runs, so
    // any view class is accepted for bt_all_gift.
    view = Utils.findRequiredView(source, R.id.bt_all_gift, "method 'onViewClicked'");
    viewBtAllGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same listener-only binding for bt_send_msg; its View type is unchecked.
    view = Utils.findRequiredView(source, R.id.bt_send_msg, "method 'onViewClicked'");
    viewBtSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor and must be called exactly once; CallSuper requires any override to
   * call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserDetailFragment target = this.target;
    // Checked before anything else, so a second call fails without touching the already-nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer references the fragment even if a later step throws.
    this.target = null;

    // Nulling every bound field means the fragment no longer keeps the old view tree reachable
    // through these fields.
    target.imgDetailEmpty = null;
    target.convenientBanner = null;
    target.imgHead = null;
    target.tvName = null;
    target.boyTag = null;
    target.girlTag = null;
    target.boyVipImg = null;
    target.girlMlzImg = null;
    target.imgState = null;
    target.tvCity = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvId = null;
    target.tvVideoFree = null;
    target.tvChatFree = null;
    target.tvVoiceFree = null;
    target.tvEvaluation = null;
    target.tvConnection = null;
    target.tvSign = null;
    target.tvGiftNum = null;
    target.btDashang = null;
    target.recyGift = null;
    target.btSeeQq = null;
    target.btSeeWechat = null;
    target.btSeeTel = null;
    target.imgRichRank = null;
    target.rlItem1 = null;
    target.rlItem2 = null;
    target.rlItem3 = null;
    target.rlItem4 = null;
    target.lvChatMsg = null;
    target.btVoice = null;
    target.tvVoiceTime = null;
    target.imgVoiceAnim = null;
    target.rlVoiceHas = null;
    target.rlVoiceNo = null;
    target.btAddFriends = null;
    target.btAddFollow = null;
    target.tvAddFriends = null;
    target.tvFollow = null;
    target.btVoiceInvite = null;
    target.btVideoInvite = null;
    target.soufeimingxi_ll = null;

    // Removing each listener stops the views from holding the anonymous listeners, which capture
    // target, so the fragment is not kept reachable through them; the saved reference is then
    // dropped.
    viewBtDashang.setOnClickListener(null);
    viewBtDashang = null;
    viewBtVoice.setOnClickListener(null);
    viewBtVoice = null;
    viewBtAddFriends.setOnClickListener(null);
    viewBtAddFriends = null;
    viewBtAddFollow.setOnClickListener(null);
    viewBtAddFollow = null;
    viewBtVoiceInvite.setOnClickListener(null);
    viewBtVoiceInvite = null;
    viewBtVideoInvite.setOnClickListener(null);
    viewBtVideoInvite = null;
    viewBtAllGift.setOnClickListener(null);
    viewBtAllGift = null;
    // bt_send_msg is released last; a new binding must be constructed before these views can be
    // wired again.
    viewBtSendMsg.setOnClickListener(null);
    viewBtSendMsg = null;
  }
}
