/*
 * Short-video message that reuses VideoMessage's card. It supplies the cover path, video path and
 * recorded duration from its UGC element, and its summary is "[小视频]" unless the message was
 * revoked.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;

import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUGCElem;
import com.tencent.imsdk.TIMUGCVideo;

/**
 * 小视频消息（录制的短视频，带封面和时长）
 */
public class UGCMessage extends VideoMessage {

    public UGCMessage(TIMMessage message) {
        super(message);
    }

    /**
     * @param videoPath 视频路径
     * @param coverPath 封面路径
     * @param duration  时长（秒）
     */
    public UGCMessage(String videoPath, String coverPath, long duration) {
        // An empty message is passed up so the UGC element built here becomes element 0, which
        // showMessage later reads.
        super(new TIMMessage());
        TIMUGCElem elem = new TIMUGCElem();
        elem.setVideoPath(videoPath);
        elem.setCoverPath(coverPath);
        TIMUGCVideo video = new TIMUGCVideo();
        video.setDuration(duration);
        elem.setVideo(video);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        TIMUGCElem elem = (TIMUGCElem) message.getElement(0);
        // Unlike a plain video, a real cover and duration are shown; a duration of 75 displays as
        // 1:15.
        showVideo(viewHolder, context, elem.getCoverPath(), elem.getVideoPath(), elem.getVideo().getDuration());
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return "[小视频]";
    }
}
