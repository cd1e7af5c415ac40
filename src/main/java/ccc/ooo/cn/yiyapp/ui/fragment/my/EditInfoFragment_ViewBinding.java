/*
 * Binds the views of EditInfoFragment's profile-editing layout to the fragment's fields. The
 * constructor finds each view by id in a root view, checks its class and assigns it to the
 * matching field. Twelve of those views are also stored in this binder and given a debounced click
 * listener, and each of those listeners forwards the tapped view to the fragment's
 * onViewClicked(View). unbind() later reverses this by nulling the fragment fields and removing
 * the twelve listeners. It may be called only once for each binder.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

/**
 * Assigns the fragment's fields directly, so EditInfoFragment must declare each bound field as
 * non-private for this same-package class to reach it.
 */
public class EditInfoFragment_ViewBinding implements Unbinder {
  private EditInfoFragment target;

  /**
   * Each View field holds a view that received a click listener, so unbind() can detach that
   * listener without searching the tree again.
   */
  private View viewImgHead;

  private View viewBtAddVideo;

  private View viewBtAddPhoto;

  private View viewBtNikeName;

  private View viewBtAge;

  private View viewBtHeight;

  private View viewBtAddress;

  private View viewBtVoice;

  private View viewBtSign;

  private View viewBtSave;

  private View viewBtTelVideos;

  private View viewBtShowVideos;

  /**
   * Must run on the UI thread with source already inflated, because each lookup below is required
   * and throws if its id is missing.
   */
  @UiThread
  public EditInfoFragment_ViewBinding(final EditInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when img_head is absent, and castView then throws if the view is not
    // an ImageView; the quoted string names the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
    viewImgHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve listeners call the same onViewClicked(View) with the tapped view, so the
        // fragment tells them apart by inspecting v, usually its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_video, "field 'btAddVideo' and method 'onViewClicked'");
    target.btAddVideo = Utils.castView(view, R.id.bt_add_video, "field 'btAddVideo'", ImageView.class);
    viewBtAddVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two RecyclerViews are bound without listeners, so their item clicks are handled
    // elsewhere, for example by their adapters.
    target.recyVideo = Utils.findRequiredViewAsType(source, R.id.recy_video, "field 'recyVideo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_photo, "field 'btAddPhoto' and method 'onViewClicked'");
    target.btAddPhoto = Utils.castView(view, R.id.bt_add_photo, "field 'btAddPhoto'", ImageView.class);
    viewBtAddPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyPhoto = Utils.findRequiredViewAsType(source, R.id.recy_photo, "field 'recyPhoto'", RecyclerView.class);
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_nike_name, "field 'btNikeName' and method 'onViewClicked'");
    target.btNikeName = Utils.castView(view, R.id.bt_nike_name, "field 'btNikeName'", RelativeLayout.class);
    viewBtNikeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // xingbie and the other TextViews bound next to the clickable rows only display values; the
    // clickable RelativeLayout beside each one receives the tap.
    target.xingbie = Utils.findRequiredViewAsType(source, R.id.xingbie, "field 'xingbie'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_age, "field 'btAge' and method 'onViewClicked'");
    target.btAge = Utils.castView(view, R.id.bt_age, "field 'btAge'", RelativeLayout.class);
    viewBtAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_height, "field 'btHeight' and method 'onViewClicked'");
    target.btHeight = Utils.castView(view, R.id.bt_height, "field 'btHeight'", RelativeLayout.class);
    viewBtHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_address, "field 'btAddress' and method 'onViewClicked'");
    target.btAddress = Utils.castView(view, R.id.bt_address, "field 'btAddress'", RelativeLayout.class);
    viewBtAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    target.voiceEmpty = Utils.findRequiredViewAsType(source, R.id.voice_empty, "field 'voiceEmpty'", ImageView.class);
    // voiceEmpty and voiceHas are bound as separate views with no listener; taps on the voice area
    // arrive through btVoice.
    target.voiceHas = Utils.findRequiredViewAsType(source, R.id.voice_has, "field 'voiceHas'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_voice, "field 'btVoice' and method 'onViewClicked'");
    target.btVoice = Utils.castView(view, R.id.bt_voice, "field 'btVoice'", RelativeLayout.class);
    viewBtVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_sign, "field 'btSign' and method 'onViewClicked'");
    target.btSign = Utils.castView(view, R.id.bt_sign, "field 'btSign'", RelativeLayout.class);
    viewBtSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    // The save control is checked as a TextView, not a Button; a layout that uses another class
    // for bt_save makes castView throw here.
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", TextView.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tel_videos, "field 'btTelVideos' and method 'onViewClicked'");
    target.btTelVideos = Utils.castView(view, R.id.bt_tel_videos, "field 'btTelVideos'", RelativeLayout.class);
    viewBtTelVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_videos, "field 'btShowVideos' and method 'onViewClicked'");
    target.btShowVideos = Utils.castView(view, R.id.bt_show_videos, "field 'btShowVideos'", RelativeLayout.class);
    viewBtShowVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // showVideosNum is the last view bound and takes no listener; once the constructor returns,
    // every field listed in unbind() holds a type-checked view.
    target.showVideosNum = Utils.findRequiredViewAsType(source, R.id.show_videos_num, "field 'showVideosNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoFragment target = this.target;
    // A repeated call throws here before touching the fields, which the first call has already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the binding counts as released even if a later
    // step fails.
    this.target = null;

    // Nulling these fields drops the fragment's references to the old views, so the view tree can
    // be collected while the fragment instance is kept.
    target.imgHead = null;
    target.btAddVideo = null;
    target.recyVideo = null;
    target.btAddPhoto = null;
    target.recyPhoto = null;
    target.tvNikeName = null;
    target.btNikeName = null;
    target.xingbie = null;
    target.tvSex = null;
    target.tvAge = null;
    target.btAge = null;
    target.tvHeight = null;
    target.btHeight = null;
    target.tvAddress = null;
    target.btAddress = null;
    target.tvVoiceTime = null;
    target.voiceEmpty = null;
    target.voiceHas = null;
    target.btVoice = null;
    target.tvSign = null;
    target.btSign = null;
    target.btSave = null;
    target.btTelVideos = null;
    target.btShowVideos = null;
    target.showVideosNum = null;

    // Removing the listeners breaks the link from each view back to the fragment, so a late click
    // on a retained view no longer reaches onViewClicked.
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewBtAddVideo.setOnClickListener(null);
    viewBtAddVideo = null;
    viewBtAddPhoto.setOnClickListener(null);
    viewBtAddPhoto = null;
    viewBtNikeName.setOnClickListener(null);
    viewBtNikeName = null;
    viewBtAge.setOnClickListener(null);
    viewBtAge = null;
    viewBtHeight.setOnClickListener(null);
    viewBtHeight = null;
    viewBtAddress.setOnClickListener(null);
    viewBtAddress = null;
    viewBtVoice.setOnClickListener(null);
    viewBtVoice = null;
    viewBtSign.setOnClickListener(null);
    viewBtSign = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtTelVideos.setOnClickListener(null);
    viewBtTelVideos = null;
    viewBtShowVideos.setOnClickListener(null);
    viewBtShowVideos = null;
  }
}
