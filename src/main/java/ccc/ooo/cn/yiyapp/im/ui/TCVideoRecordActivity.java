/*
 * Records a short video through the system camera app and returns the result to the caller.
 * onCreate makes an empty temp file in the cache, shares it through the FileProvider as the
 * capture output with a 15-second limit, and starts the camera. onActivityResult then reads the
 * duration and first frame, writes the frame as a JPEG cover, and returns the video path, cover
 * path and duration. The video path is kept in saved state, so the camera result still finds its
 * file after the activity is recreated.
 */
package ccc.ooo.cn.yiyapp.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import ccc.ooo.cn.yiyapp.im.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制小视频：交给系统相机录制，返回视频路径、封面路径和时长（秒）。
 * 没有可用相机时直接以取消返回
 */
public class TCVideoRecordActivity extends Activity {

    private static final String TAG = "TCVideoRecordActivity";
    private static final int VIDEO_CAPTURE = 1;
    private static final String KEY_VIDEO_PATH = "videoPath";
    /**
     * 最长录制时间（秒）
     */
    private static final int MAX_DURATION = 15;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated while the camera is open, only the path is restored and
        // the camera is not started again; its result still arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_VIDEO_PATH) != null) {
            videoFile = new File(savedInstanceState.getString(KEY_VIDEO_PATH));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoFile = FileUtil.getTempFile(FileUtil.FileType.VIDEO);
        // If no temp file can be made or no app can capture video, the screen ends at once as
        // canceled.
        if (videoFile == null || intent.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, "ccc.ooo.cn.yiyapp.fileprovider", videoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION);
        // Grants the camera app read and write access to the content uri, which it needs to write
        // into the app's cache file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, VIDEO_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString(KEY_VIDEO_PATH, videoFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The temp file exists from the start, so a zero length means nothing was recorded, even
        // if the camera reported OK.
        if (resultCode != RESULT_OK || videoFile.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        long duration = 0;
        File cover = FileUtil.getTempFile(FileUtil.FileType.IMG);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getPath());
            // Metadata duration is in milliseconds and integer division truncates, e.g. 14870
            // becomes 14 seconds.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            Bitmap frame = retriever.getFrameAtTime();
            // If there is no frame or no cover file, the video is still returned, with an empty
            // cover path.
            if (frame != null && cover != null) {
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (RuntimeException | IOException e) {
            // A failed read leaves duration at 0, and the video is still returned.
            Log.e(TAG, "read video failed:" + e);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e(TAG, "release retriever failed:" + e);
            }
        }
        Intent result = new Intent();
        result.putExtra("videoPath", videoFile.getPath());
        result.putExtra("coverPath", cover == null ? "" : cover.getPath());
        result.putExtra("duration", duration);
        setResult(RESULT_OK, result);
        finish();
    }
}
