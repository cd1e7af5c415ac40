/*
 * Connects an EditTelVideosFragment to its layout through ButterKnife. The constructor looks up
 * the video player, the two button containers and the toast text in the source view and stores
 * them in the fragment's fields, and it sends clicks on both buttons to the fragment's single
 * onClick. unbind reverses all of this and may be called only once per binding.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.video.EmptyControlVideo;

public class EditTelVideosFragment_ViewBinding implements Unbinder {
  private EditTelVideosFragment target;

  /**
   * Kept in this class so unbind can still remove the click listener after the fragment's own
   * fields are nulled.
   */
  private View btAddVideosView;

  private View btDeleteView;

  @UiThread
  public EditTelVideosFragment_ViewBinding(final EditTelVideosFragment target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", EmptyControlVideo.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_add_videos, "field 'mBtAddVideos' and method 'onClick'");
    target.mBtAddVideos = Utils.castView(view, R.id.bt_add_videos, "field 'mBtAddVideos'", RelativeLayout.class);
    btAddVideosView = view;
    // Both buttons share target.onClick, so the fragment tells them apart by the clicked view's
    // id; the debouncing wrapper lets only one of two taps in quick succession through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'mBtDelete' and method 'onClick'");
    target.mBtDelete = Utils.castView(view, R.id.bt_delete, "field 'mBtDelete'", RelativeLayout.class);
    btDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        target.onClick(v);
      }
    });
    target.videos_mb_toast = Utils.findRequiredViewAsType(source, R.id.videos_mb_toast, "field 'videos_mb_toast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTelVideosFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared fields.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.mVideoPlayer = null;
    target.mBtAddVideos = null;
    target.mBtDelete = null;
    target.videos_mb_toast = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    btAddVideosView.setOnClickListener(null);
    btAddVideosView = null;

    btDeleteView.setOnClickListener(null);
    btDeleteView = null;

  }
}
