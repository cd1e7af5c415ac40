/*
 * Video player that routes playback through a CustomManager chosen by its own key rather than one
 * shared manager, so many instances can play side by side. It also shows a Glide-loaded cover
 * frame beneath its controls. getKey combines the class tag, list position and play tag, and
 * getGSYVideoManager looks up or creates the manager for that key.
 */
package ccc.ooo.cn.yiyapp.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * 可同时播放多个的播放器（主页轮播、视频列表）：按 getKey() 使用 CustomManager 中各自的管理器
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    private static final String TAG = "MultiSampleVideo";

    private ImageView mCoverImage;

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCover(context);
    }

    public MultiSampleVideo(Context context) {
        super(context);
        initCover(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 封面放在最底层，控件在其上
        addView(mCoverImage, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Players with the same position and tag share one manager; changing either one switches
        // to a different manager.
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * 封面取视频第 1 秒的画面，取不到时显示 resId
     */
    public void loadCoverImage(String url, int resId) {
        // Glide's frame option takes microseconds, so 1000000 selects the frame at one second. The
        // same resource shows while loading and on failure, and the application context keeps the
        // load independent of any Activity lifecycle.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().frame(1000000).centerCrop().error(resId).placeholder(resId))
                .into(mCoverImage);
    }

    /**
     * 播放器标识：列表位置 + 播放标记
     */
    public String getKey() {
        // Position 3 with tag "home" gives the key "MultiSampleVideo3home".
        return TAG + mPlayPosition + mPlayTag;
    }
}
