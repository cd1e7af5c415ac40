/*
 * Shows a grid of video players, one per URL passed to setDatas, followed by one extra cell that
 * offers adding a video, so the count is always the list size plus one. Add and delete taps go to
 * the listener from setOnItemClickListener, tagged "add" or "del". Each video cell configures its
 * MultiSampleVideo player and installs a callback that stores the fullscreen player's key in
 * fullKey, read through getFullKey. The string "null" in fullKey marks that no player is
 * fullscreen.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.video.MultiSampleVideo;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.MessageFormat;
import java.util.List;

public class ShowVideosGridItemAdapter extends RecyclerView.Adapter<ShowVideosGridItemAdapter.ItemHolder> {
    /**
     * Set as the play tag on every player this adapter binds.
     */
    private static final String TAG = "ShowVideosGridItemAdapter";
    Context context;
    List<String> videos;
    private OnItemClickListener mClickListener;
    /**
     * Key of the player currently in fullscreen; set on entering and reset to "null" on quitting.
     */
    private String fullKey="null";

    public ShowVideosGridItemAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        // The caller's list is kept by reference, so later edits to it show only after another
        // notify.
        this.videos = datas;
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mClickListener = l;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemHolder viewHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_show_videos_grid, parent, false),true);
        viewHolder.bt_add_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tap always reports position 0 and, unlike delete, does not check for a
                // null listener, so a listener must be set before the add button can be tapped.
                mClickListener.onItemClick(0,"add",viewHolder);
            }
        });
        viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener) {
                    // getAdapterPosition is -1 while the holder is being removed or not yet laid
                    // out; such taps are dropped.
                    if (viewHolder.getAdapterPosition() >= 0)
                        mClickListener.onItemClick(viewHolder.getAdapterPosition(),"del",viewHolder);

                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {

        if (holder == null) {
            return;
        }
        // With two URLs the count is 3: positions 0 and 1 show players, and position 2 shows the
        // add button plus a hint formatted from R.string.scspxxy_z with the config's getVideos_mb
        // value.
        if (position == getItemCount() - 1) {
            holder.video_player_rl.setVisibility(View.GONE);
            holder.bt_add_videos.setVisibility(View.VISIBLE);
            holder.videos_mb_toast.setText(MessageFormat.format(context.getString(R.string.scspxxy_z),AppContext.config.getVideos_mb()));
        } else {
            holder.video_player_rl.setVisibility(View.VISIBLE);
            holder.bt_add_videos.setVisibility(View.GONE);

        }
        // The last cell is the "add video" button and has no video
        if (position>=getItemCount()-1)return;
        // Position is below videos.size() here, since the count is the size plus one.
        String url = videos.get(position);

        holder.gsyVideoPlayer.setPlayTag(TAG);
        holder.gsyVideoPlayer.setPlayPosition(position);
        // A player already playing is not set up again, so rebinding a recycled holder does not
        // restart its video.
        if (!holder.gsyVideoPlayer.getCurrentPlayer().isInPlayingState()) {
            holder.gsyVideoPlayer.setUpLazy(url, false, null, null, "");
        }

        if (holder.gsyVideoPlayer.getTitleTextView() != null)
            holder.gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        if (holder.gsyVideoPlayer.getBackButton() != null)
            holder.gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        if (holder.gsyVideoPlayer.getFullscreenButton() != null)
            holder.gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

        // Rotation follows the device, fullscreen locks to landscape, playback continues after
        // audio focus loss, and touch gestures are turned off.
        holder.gsyVideoPlayer.setRotateViewAuto(true);
        holder.gsyVideoPlayer.setLockLand(true);
        holder.gsyVideoPlayer.setReleaseWhenLossAudio(false);
        holder.gsyVideoPlayer.setShowFullAnimation(true);

        holder.gsyVideoPlayer.setIsTouchWiget(false);
        holder.gsyVideoPlayer.setNeedLockFull(false);

        holder.gsyVideoPlayer.loadCoverImage(url, R.drawable.solid_trans00);
        // Only URLs starting with "http" show the start button; any other URL hides it.
        if (url.startsWith("http")) {
            if (holder.gsyVideoPlayer.getStartButton() != null)
                holder.gsyVideoPlayer.getStartButton().setVisibility(View.VISIBLE);
        } else {
            if (holder.gsyVideoPlayer.getStartButton() != null)
                holder.gsyVideoPlayer.getStartButton().setVisibility(View.GONE);
        }

        // Each bind replaces the callback, so it always refers to the holder bound last.
        holder.gsyVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                fullKey="null";

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // objects[0] is cast to String and used as the title of the current (fullscreen)
                // player.
                holder.gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);

                fullKey = holder.gsyVideoPlayer.getKey();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }
        });

    }


    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
    }

    @Override
    public int getItemCount() {
        // A null list still yields one cell, the add button.
        return videos != null ? videos.size() + 1 : 1;
    }

    public String getFullKey(){
        return fullKey;
    }


    /**
     * Caches the views of one item_show_videos_grid cell; video and add cells share this layout,
     * and onBindViewHolder switches their visibility.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        MultiSampleVideo gsyVideoPlayer;
        RelativeLayout bt_delete;
        RelativeLayout video_player_rl;
        RelativeLayout bt_add_videos;
        TextView videos_mb_toast;
        public ItemHolder(View itemView,boolean video) {
            super(itemView);
            video_player_rl=itemView.findViewById(R.id.video_player_rl);
            gsyVideoPlayer = itemView.findViewById(R.id.video_player);
            bt_delete = itemView.findViewById(R.id.bt_delete);
            bt_add_videos = itemView.findViewById(R.id.bt_add_videos);
            videos_mb_toast = itemView.findViewById(R.id.videos_mb_toast);
        }
    }
}
