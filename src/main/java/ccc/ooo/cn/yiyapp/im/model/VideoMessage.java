/*
 * Video chat message shown as a thumbnail card that opens the local file in an external player.
 * showVideo does all the binding and is shared with UGCMessage, which passes its own cover and
 * duration. A plain video uses its own path as cover and -1 to hide the duration.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;

/**
 * 视频消息，点击用系统播放器播放
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param path 视频文件路径
     */
    public VideoMessage(String path) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        String path = ((TIMVideoElem) message.getElement(0)).getVideoPath();
        // 封面取视频画面，不显示时长
        showVideo(viewHolder, context, path, path, -1);
    }

    /**
     * 显示封面和时长（秒，小于0不显示），点击播放
     */
    protected void showVideo(ChatAdapter.ViewHolder viewHolder, Context context, String cover, String videoPath, long duration) {
        clearView(viewHolder);
        // A revoked message stops here with only the notice; no card is built.
        if (checkRevoke(viewHolder)) return;
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_video_message, null);
        Glide.with(AppContext.getContext()).load(cover).into((ImageView) view.findViewById(R.id.img));
        TextView time = view.findViewById(R.id.tv_time);
        time.setVisibility(duration < 0 ? View.GONE : View.VISIBLE);
        // The text is set even when hidden; 75 seconds reads 1:15 and 600 reads 10:00.
        time.setText(String.format("%d:%02d", duration / 60, duration % 60));
        getCustomView(viewHolder).addView(view);
        getCustomView(viewHolder).setOnClickListener(v -> {
            File file = new File(videoPath);
            // Only a file present on disk can play; otherwise a toast is shown and nothing starts.
            if (!file.exists()) {
                ToastUtils.showShort(R.string.chat_file_not_exist);
                return;
            }
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(context, "ccc.ooo.cn.yiyapp.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            // Grants the player read access to the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort(R.string.chat_no_player);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return "[视频]";
    }

    @Override
    public void save() {

    }
}
