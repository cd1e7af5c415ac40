/*
 * Plays a looping ringtone, with an optional repeating vibration, and stops both on request. init
 * must run before player, because it creates the SoundPool and loads the single ringtone under key
 * 1. player starts the loop only when disPlayer is false, and pause stops the stream and the
 * vibration. streamID and disPlayer are shared between player and pause, so repeated player calls
 * do not stack extra loops.
 */
package ccc.ooo.cn.yiyapp.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;

/**
 * 视频聊天邀请铃声 震动 播放管理者
 */
public class SoundPoolManage {
    @SuppressLint("StaticFieldLeak")
    private static SoundPoolManage mInstance;
    private SoundPool mSoundPool;
    private Vibrator vibrator;
    /**
     * Maps the caller's sound key to the SoundPool sample ID, and load fills only key 1.
     */
    private HashMap<Integer, Integer> soundmap = new HashMap();
    private int streamID = -1;
    /**
     * True from the moment player starts a stream until pause stops it.
     */
    private boolean disPlayer = false;

    public static SoundPoolManage getInstance() {
        if (mInstance == null) {
            synchronized (SoundPoolManage.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolManage();
                }
            }
        }
        return mInstance;
    }

    /**
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }


        load(context);
    }

    /**
     * 加载铃声
     * @param context
     */
    private void load(Context context) {
        soundmap.put(1, mSoundPool.load(context, R.raw.video_invitation_voice, 1));
    }

    /**
     *铃声播放
     * @param soundID 音频资源ID
     * @param isFamily 是否是家族邀请，如果是，就进行震动播放
     */
    public void player(int soundID, boolean isFamily) {

        // streamID is set once a stream has been played, and autoResume then restarts any streams
        // paused by autoPause before the start check below.
        if (streamID != -1) {
            autoResume();
        }

        if (!disPlayer) {
            // Loop -1 repeats until paused, with left and right volume 1, priority 1 and rate 1
            // (normal speed). An unknown key makes soundmap.get return null, and unboxing that
            // null throws.
            streamID = mSoundPool.play(soundmap.get(soundID), 1, 1, 1, -1, 1);
            disPlayer = true;
        }


        // Vibrates only for family invitations, and only when the noVibrator property is empty or
        // absent.
        if (isFamily && StringUtils.isEmpty(AppContext.getInstance().getProperties("noVibrator"))) {
            vibrator = (Vibrator) AppContext.getContext().getSystemService(AppContext.getContext().VIBRATOR_SERVICE);
            long[] pattern = {500, 1000, 2000, 1000}; // 停止 开启 停止 开启
            // Repeat index 0 loops the whole pattern until pause cancels it.
            vibrator.vibrate(pattern, 0);
        }


    }


    public void pause() {

        // 0 is what SoundPool.play returns on failure, and the disPlayer check makes a second
        // pause call do nothing.
        if (streamID != 0 && disPlayer) {
            mSoundPool.pause(streamID);
            disPlayer = false;
        }

        if (vibrator != null)
            vibrator.cancel();

    }

    public void autoPause() {
        // Pauses every active stream but leaves disPlayer and streamID unchanged. The next player
        // call therefore resumes them through autoResume instead of starting a new loop.
        if (soundmap != null)
            mSoundPool.autoPause();

    }

    private void autoResume() {
        mSoundPool.autoResume();
    }


}
