/*
 * Shows a two-column grid of member cards, each a square avatar with rounded corners, a nickname
 * and an online badge for video or voice. setDatas copies the given members into the adapter's own
 * list and refreshes everything. onCreateViewHolder computes the shared square size imgW, which
 * onBindViewHolder later passes to Glide, so binding relies on a holder having been created first.
 * Clicks go to the listener set by setOnItemClickListener with the holder's current adapter
 * position, and getMemberBean turns that position back into a member.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ActiveFriendsAdapter extends RecyclerView.Adapter<ActiveFriendsAdapter.VH> {
    /**
     * Adapter-owned copy, refilled in place by setDatas, so later changes to the caller's list do
     * not show here.
     */
    private List<MemberBean> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;
    /**
     * Square edge in pixels shared by every cell. Each onCreateViewHolder call sets it, and each
     * bind reads it.
     */
    private int imgW;
    private final Context mContext;

    public ActiveFriendsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Precondition: items must not be null, since ArrayList.addAll throws on null. An empty list
     * clears the grid.
     */
    public void setDatas(List<MemberBean> items) {
        mItems.clear();
        mItems.addAll(items);
        this.notifyDataSetChanged();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_active_friends, parent, false);
        final VH holder = new VH(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed or
                // before layout, so such clicks are dropped.
                if (mClickListener != null && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });

        // Half of the screen width after subtracting the c20 margin. For example, a 1080 px screen
        // with a 40 px margin gives (1080 - 40) / 2 = 520 px per cell.
        imgW = (ScreenUtils.getScreenWidth() - (int) mContext.getResources().getDimension(R.dimen.c20)) / 2;

        ViewGroup.LayoutParams viewParams = holder.rl_item.getLayoutParams();
        viewParams.width = imgW;
        viewParams.height = imgW;
        holder.rl_item.setLayoutParams(viewParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int i) {
        MemberBean bean = mItems.get(i);
        // Rounds the avatar corners by the c10 dimension and asks Glide for a bitmap at the cell
        // size, so it decodes no larger than the cell.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.c10))).override(imgW, imgW);

        Glide.with(AppContext.getInstance())
                .load(bean.getAvatar())
                .apply(options)
                .into(holder.imgAvatar);

        // Stores the decoded, transformed resource in the disk cache rather than the source data.
        RequestOptions options1 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(AppContext.getInstance())
                .load(R.mipmap.active_gif)
                .apply(options1)
                .into(holder.state_img);

        holder.tvName.setText(bean.getNickname());
        // Reset to visible on every bind, because a recycled holder may still be GONE from an
        // earlier member that had no active mode.
        holder.state_bg.setVisibility(View.VISIBLE);
        // Video takes priority over voice. Both flags are compared with "1", so getMember_config()
        // and its flags must not be null. Any other combination hides the badge.
        if (bean.getMember_config().getIs_video().equals("1")) {
            holder.state_bg.setBackgroundResource(R.mipmap.home_shipzaixian);
            holder.state_name.setText(R.string.shipinzaixian);
        } else if (bean.getMember_config().getIs_voice().equals("1")) {
            holder.state_bg.setBackgroundResource(R.mipmap.home_yuyinzaixian);
            holder.state_name.setText(R.string.yuyinzaixian);
        } else {
            holder.state_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView imgAvatar;
        private TextView tvName;
        private RelativeLayout rl_item;
        private ImageView state_img;
        private TextView state_name;
        private LinearLayout state_bg;

        public VH(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            state_img = (ImageView) itemView.findViewById(R.id.state_img);
            state_name = (TextView) itemView.findViewById(R.id.state_name);
            state_bg = (LinearLayout) itemView.findViewById(R.id.state_bg);
        }

    }

    /**
     * Returns null instead of throwing when position is outside 0..size-1. Examples are -1 for a
     * detached holder, or a stale index after setDatas has shrunk the list.
     */
    public MemberBean getMemberBean(int position) {
        if (!(mItems.size() > position) || position < 0){
            return null;
        }
        return mItems.get(position);
    }
}
