/*
 * Wraps an IM sound element as a chat message: it either adopts a received TIMMessage or builds a
 * new one holding a single sound element made from a recorded file and its duration. When shown in
 * a chat row, it places an animated speaker icon beside the duration text inside the bubble, and a
 * tap plays the audio. Playback uses the element's local path when that file exists. Otherwise it
 * first downloads the sound into the cache directory under a name keyed by the message's unique
 * id. It then hands the file to the shared MediaUtil player, which stops the icon animation when
 * playback ends.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.utils.FileUtil;
import ccc.ooo.cn.yiyapp.im.utils.MediaUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    private static final String TAG = "VoiceMessage";

    /**
     * Adopts an existing message as is; getElem later assumes its first element is a sound
     * element.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     * @param path     录音文件路径
     */
    public VoiceMessage(long duration, String path) {
        // The sound element is the only element added, so index 0 in getElem finds it.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    private TIMSoundElem getElem() {
        return (TIMSoundElem) message.getElement(0);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Rows are reused, so earlier content is cleared before either the recall notice or the
        // voice layout is drawn.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        LinearLayout voice = new LinearLayout(AppContext.getContext());
        voice.setOrientation(LinearLayout.HORIZONTAL);
        voice.setGravity(Gravity.CENTER_VERTICAL);
        ImageView anim = new ImageView(AppContext.getContext());
        anim.setBackgroundResource(isSelf() ? R.drawable.right_voice : R.drawable.left_voice);
        // The background resource is an animation list, so the cast yields the frames that start
        // runs and the stop callback resets to frame 0.
        AnimationDrawable frames = (AnimationDrawable) anim.getBackground();
        // The duration is in seconds, e.g. a 5-second clip shows "5’".
        TextView tv = newBubbleText(getElem().getDuration() + "’");
        tv.setPadding(10, 0, 10, 0);
        // 自己的时长在图标左边，对方的在右边
        if (isSelf()) {
            voice.addView(tv);
            voice.addView(anim);
        } else {
            voice.addView(anim);
            voice.addView(tv);
        }
        getBubbleView(viewHolder).addView(voice);
        getBubbleView(viewHolder).setOnClickListener(v -> play(frames));
        showStatus(viewHolder);
    }

    /**
     * 本地有文件直接播放，没有先下载到缓存
     */
    private void play(AnimationDrawable frames) {
        String path = getElem().getPath();
        if (!StringUtils.isEmpty(path) && new File(path).exists()) {
            start(path, frames);
            return;
        }
        // The name is keyed by the message's unique id, so repeated taps on the same message
        // download to the same cache path.
        String cache = FileUtil.getCacheFilePath("sound_" + message.getMsgUniqueId());
        getElem().getSoundToFile(cache, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "getSoundToFile failed. code: " + code + " errmsg: " + desc);
                ToastUtils.showShort("语音下载失败");
            }

            @Override
            public void onSuccess() {
                start(cache, frames);
            }
        });
    }

    private void start(String path, AnimationDrawable frames) {
        frames.start();
        // MediaUtil stops any clip already playing before starting this one. Its callback runs on
        // completion, on a play error, or when another clip replaces this one, and in each case it
        // returns the icon to its first frame.
        MediaUtil.getInstance().play(path, () -> {
            frames.stop();
            frames.selectDrawable(0);
        });
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return "[语音]";
    }

    @Override
    public void save() {

    }
}
