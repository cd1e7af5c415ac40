/*
 * Edits a list meant to hold one video path. When the list is empty an add button is shown;
 * otherwise the video plays in a loop with a delete button beside it. The list is copied from the
 * arguments, and after that picking replaces its contents and deleting clears it. Each change
 * redraws the player and sets the list as the result under "tel_videos". The static pickVideo and
 * checkVideo helpers are also used by EditShowVideosFragment, which passes its own request code
 * and size limit.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.video.EmptyControlVideo;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 通话视频：接通前对方看到的一段视频，只有一个。改动后通过 "tel_videos" 返回给资料编辑页，保存时再上传。
 */
public class EditTelVideosFragment extends BaseBackFragment {
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQ_PICK_VIDEO = 3;

    @BindView(R.id.video_player)
    EmptyControlVideo mVideoPlayer;
    @BindView(R.id.bt_add_videos)
    RelativeLayout mBtAddVideos;
    @BindView(R.id.bt_delete)
    RelativeLayout mBtDelete;
    @BindView(R.id.videos_mb_toast)
    TextView videos_mb_toast;
    Unbinder unbinder;

    private ArrayList<String> telVideos = new ArrayList<>();
    private View view;

    public static EditTelVideosFragment newInstance(List<String> telVideos) {
        Bundle args = new Bundle();
        // Copied here, so the caller's list stays unchanged until it reads the result; a null list
        // becomes an empty one.
        args.putSerializable("tel_videos", telVideos == null ? new ArrayList<String>() : new ArrayList<>(telVideos));
        EditTelVideosFragment fragment = new EditTelVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_tel_videos, container, false);
            unbinder = ButterKnife.bind(this, view);
            initTitleBarNav(view, getString(R.string.tonghuashipin));
            telVideos = (ArrayList<String>) getArguments().getSerializable("tel_videos");
            // MessageFormat substitutes the configured size limit into the hint string's
            // placeholders.
            videos_mb_toast.setText(MessageFormat.format(getString(R.string.scspxxy_z), AppContext.getConfig().getTel_videos_mb()));
            // Needs the views bound above; sets the first state of the player and buttons from the
            // arguments.
            showVideo();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @OnClick({R.id.bt_add_videos, R.id.bt_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_videos:
                pickVideo(this, REQ_PICK_VIDEO);
                break;
            case R.id.bt_delete:
                // Emptying the list switches the screen back to the add button and returns an
                // empty list as the result.
                telVideos.clear();
                changed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK_VIDEO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = checkVideo(data, AppContext.getConfig().getTel_videos_mb());
        if (path != null) {
            // Clearing before adding keeps at most one path in the list after a pick.
            telVideos.clear();
            telVideos.add(path);
            changed();
        }
    }

    private void changed() {
        showVideo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tel_videos", telVideos);
        setFragmentResult(RESULT_OK, bundle);
    }

    /**
     * Only the first entry is played, so a longer list from the caller shows just its first video.
     */
    private void showVideo() {
        if (telVideos.isEmpty()) {
            // The player is released before it is hidden, so playback stops when the video is
            // deleted.
            mVideoPlayer.release();
            mVideoPlayer.setVisibility(View.GONE);
            mBtDelete.setVisibility(View.GONE);
            mBtAddVideos.setVisibility(View.VISIBLE);
        } else {
            mVideoPlayer.setVisibility(View.VISIBLE);
            mBtDelete.setVisibility(View.VISIBLE);
            mBtAddVideos.setVisibility(View.GONE);
            mVideoPlayer.setUp(telVideos.get(0), true, "");
            mVideoPlayer.setLooping(true);
            mVideoPlayer.startPlayLogic();
        }
    }

    /**
     * 从相册选择视频
     */
    static void pickVideo(SupportFragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets both values together, because setType alone would clear the data URI
        // given to the constructor.
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        // The result returns to the given fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(Intent.createChooser(intent, "选择视频"), requestCode);
    }

    /**
     * 选中视频的本地路径；找不到文件或超过 maxMb 兆时提示并返回 null
     */
    static String checkVideo(Intent data, String maxMb) {
        // MyUtils turns the picker's content URI into a file path; an empty path, or a path with
        // no file on disk, is rejected.
        String path = MyUtils.getRealPathFromUri(AppContext.getContext(), data.getData());
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showShort("视频不存在，请重试");
            return null;
        }
        // maxMb is read as megabytes: for "2" the limit is 2 × 1024 × 1024 = 2097152 bytes, so a
        // 2500000-byte file is refused; a value that does not parse throws NumberFormatException.
        if (new File(path).length() > Double.parseDouble(maxMb) * 1024 * 1024) {
            ToastUtils.showShort(MessageFormat.format(AppContext.getContext().getString(R.string.scspxxy_z), maxMb));
            return null;
        }
        return path;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release must come before unbind, because unbinding sets mVideoPlayer to null; both null
        // checks cover a fragment whose view was never created.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
