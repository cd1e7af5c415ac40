/*
 * Looks up the views of the circle-posting screen by resource id, stores them in
 * AddCircleActivity's fields, and routes clicks on eight of them to the activity's single
 * onViewClicked handler. The constructor does every lookup and listener hookup in one pass, and
 * unbind reverses it by nulling each target field and detaching each listener. The binder keeps
 * its own reference to each clickable view, so unbind can still reach those views after it has
 * cleared the target's fields. unbind may run only once per instance.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;

public class AddCircleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private AddCircleActivity target;

  /**
   * Held apart from the target's field so unbind can remove the click listener; the seven view
   * fields below follow the same pattern.
   */
  private View btVoiceView;

  private View cancelRlView;

  private View releaseRlView;

  private View btVoiceDelView;

  private View btPhotoView;

  private View btAddVoiceView;

  private View btCameraView;

  private View btEmoticonView;

  @UiThread
  public AddCircleActivity_ViewBinding(AddCircleActivity target) {
    // Searches the activity's whole decor view, so it must run after setContentView; otherwise the
    // required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCircleActivity_ViewBinding(final AddCircleActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted string only names the field in that error message.
    target.recyPhoto = Utils.findRequiredViewAsType(source, R.id.recy_photo, "field 'recyPhoto'", RecyclerView.class);
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    View view;
    // findRequiredView followed by castView, rather than findRequiredViewAsType, keeps the plain
    // View so it can take a listener and be saved for unbind.
    view = Utils.findRequiredView(source, R.id.bt_voice, "field 'btVoice' and method 'onViewClicked'");
    target.btVoice = Utils.castView(view, R.id.bt_voice, "field 'btVoice'", RelativeLayout.class);
    btVoiceView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // calls onViewClicked once; all eight buttons share onViewClicked, which has to tell them
    // apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_rl, "field 'cancelRl' and method 'onViewClicked'");
    target.cancelRl = Utils.castView(view, R.id.cancel_rl, "field 'cancelRl'", RelativeLayout.class);
    cancelRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_rl, "field 'releaseRl' and method 'onViewClicked'");
    target.releaseRl = Utils.castView(view, R.id.release_rl, "field 'releaseRl'", RelativeLayout.class);
    releaseRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_voice_del, "field 'btVoiceDel' and method 'onViewClicked'");
    target.btVoiceDel = Utils.castView(view, R.id.bt_voice_del, "field 'btVoiceDel'", RelativeLayout.class);
    btVoiceDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_photo, "field 'btPhoto' and method 'onViewClicked'");
    target.btPhoto = Utils.castView(view, R.id.bt_photo, "field 'btPhoto'", RelativeLayout.class);
    btPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_voice, "field 'btAddVoice' and method 'onViewClicked'");
    target.btAddVoice = Utils.castView(view, R.id.bt_add_voice, "field 'btAddVoice'", RelativeLayout.class);
    btAddVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_camera, "field 'btCamera' and method 'onViewClicked'");
    target.btCamera = Utils.castView(view, R.id.bt_camera, "field 'btCamera'", RelativeLayout.class);
    btCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_emoticon, "field 'btEmoticon' and method 'onViewClicked'");
    target.btEmoticon = Utils.castView(view, R.id.bt_emoticon, "field 'btEmoticon'", RelativeLayout.class);
    btEmoticonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; it has no click handler, so no View is saved for it.
    target.emoticonPanel = Utils.findRequiredViewAsType(source, R.id.emoticonPanel, "field 'emoticonPanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCircleActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder stops referring to the activity.
    this.target = null;

    target.recyPhoto = null;
    target.tvVoiceTime = null;
    target.btVoice = null;
    target.cancelRl = null;
    target.releaseRl = null;
    target.etInput = null;
    target.btVoiceDel = null;
    target.llVoice = null;
    target.btPhoto = null;
    target.btAddVoice = null;
    target.btCamera = null;
    target.btEmoticon = null;
    target.emoticonPanel = null;

    // Each listener is removed because the anonymous listener captures the target activity and
    // would keep it reachable through the view.
    btVoiceView.setOnClickListener(null);
    btVoiceView = null;
    cancelRlView.setOnClickListener(null);
    cancelRlView = null;
    releaseRlView.setOnClickListener(null);
    releaseRlView = null;
    btVoiceDelView.setOnClickListener(null);
    btVoiceDelView = null;
    btPhotoView.setOnClickListener(null);
    btPhotoView = null;
    btAddVoiceView.setOnClickListener(null);
    btAddVoiceView = null;
    btCameraView.setOnClickListener(null);
    btCameraView = null;
    btEmoticonView.setOnClickListener(null);
    btEmoticonView = null;
  }
}
