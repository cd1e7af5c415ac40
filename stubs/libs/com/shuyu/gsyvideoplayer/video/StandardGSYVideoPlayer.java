/*
 * Stand-in for the GSYVideoPlayer library (com.shuyu:GSYVideoPlayer).
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a FrameLayout that inflates getLayoutId()
 * when a subclass gives one and finds the controls in it by GSY's id names (title, back,
 * fullscreen, start; absent ones stay null), or builds those controls itself when it gives none.
 * Playing goes through getGSYVideoManager() (GSYVideoManager unless overridden); sound only, no
 * picture. Fullscreen puts a new player of the same class over the activity's content.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    // 全屏滑动手势的种类（进度、音量、亮度）；本替身不做这些调节
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mLooping;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected VideoAllCallBack mVideoAllCallBack;

    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected View mStartButton;

    private StandardGSYVideoPlayer mFullPlayer;
    private StandardGSYVideoPlayer mSmallPlayer;

    private final GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touchDoubleUp();
            return true;
        }
    });

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
            mTitleTextView = (TextView) findByName("title");
            mBackButton = (ImageView) findByName("back");
            mFullscreenButton = (ImageView) findByName("fullscreen");
            mStartButton = findByName("start");
        } else {
            setBackgroundColor(Color.BLACK);
            mBackButton = new ImageView(context);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
            addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextColor(Color.WHITE);
            addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
            addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mStartButton = start;
        }
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        if (mIfCurrentIsFullscreen) {
            if (mBackButton != null) mBackButton.setOnClickListener(v -> quitFullscreen());
            if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(v -> quitFullscreen());
        }
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** 子类给出自己的布局；0 表示用代码建的默认控件 */
    public int getLayoutId() {
        // Returns 0, so init builds plain controls in code; GSYVideoPlayer's
        // StandardGSYVideoPlayer returns its own standard layout, with a progress bar and other
        // controls.
        return 0;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** 全屏时滑动的处理钩子（见 mChangePosition 等） */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    /** 双击：暂停或继续 */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    /**
     * cacheWithPlay is ignored here and the URL is always streamed, whereas GSYVideoPlayer caches
     * the video while playing when it is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        return true;
    }

    /** 只记下地址，到 startPlayLogic 才准备播放 */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // cachePath and mapHeadData are dropped, so no cache folder and no request headers reach
        // the media player, unlike GSYVideoPlayer, which passes the headers with the request.
        return setUp(url, cacheWithPlay, title);
    }

    public void startPlayLogic() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        GSYMediaPlayerListener playing = manager.listener();
        if (playing != null && playing != this) playing.onCompletion();
        manager.setListener(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        manager.prepare(mUrl, mLooping);
    }

    @Override
    public void onPrepared() {
        mCurrentState = CURRENT_STATE_PLAYING;
    }

    @Override
    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    @Override
    public void onCompletion() {
        mCurrentState = CURRENT_STATE_NORMAL;
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setListener(null);
    }

    @Override
    public void onError(int what, int extra) {
        mCurrentState = CURRENT_STATE_ERROR;
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().pause();
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().start();
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().releaseMediaPlayer();
        }
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** 全屏时是全屏的那个播放器，否则是自己 */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setUp(mUrl, false, mTitle);
        full.mLooping = mLooping;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mCurrentState = mCurrentState;
        full.mSmallPlayer = this;
        mFullPlayer = full;
        // actionBar is ignored, so an action bar stays visible over the fullscreen player, whereas
        // GSYVideoPlayer hides the action bar when actionBar is true.
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setListener(full);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** 全屏播放器的返回键、全屏键：回到原来的播放器 */
    private void quitFullscreen() {
        StandardGSYVideoPlayer small = mSmallPlayer;
        if (small == null) return;
        ((ViewGroup) getParent()).removeView(this);
        scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        small.mFullPlayer = null;
        small.mCurrentState = mCurrentState;
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setListener(small);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
        mSmallPlayer = null;
    }

    private static Activity scanForActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    // 旋转、横屏锁定、音频焦点、全屏动画、触摸调节、锁屏键、按尺寸全屏：本替身不处理这些选项
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }
}
