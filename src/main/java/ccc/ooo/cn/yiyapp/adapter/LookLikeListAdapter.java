/*
 * Shows members in a RecyclerView list, each row with a center-cropped avatar, a nickname and a
 * time string. setDatas copies the given members into the adapter's own list and redraws every
 * row. Each row has one click handler that passes its current position, with an empty tag, to the
 * listener, and getMemberBean turns that position back into a member.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

public class LookLikeListAdapter extends RecyclerView.Adapter<LookLikeListAdapter.VH> {

    /**
     * Never reassigned, only cleared and refilled, so the caller's list is not shared after
     * setDatas.
     */
    private List<MemberBean> mItems = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public LookLikeListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    public void setDatas(List<MemberBean> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public LookLikeListAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_look_like_list, parent, false);
        VH holder = new VH(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, not at bind time, so it stays right after
                // rows move. -1 marks a row being removed, and the click is dropped.
                if (null != mClickListener && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(LookLikeListAdapter.VH holder, int position) {
        MemberBean memberBean = mItems.get(position);
        // GlideImageUtil loads the avatar with center-crop scaling into the row's image view.
        GlideImageUtil.loadCenterCropImage(mContext, memberBean.getAvatar(), holder.imgAvatar);

        holder.tvName.setText(memberBean.getNickname());

        // Shows the member's ready-made time string; no formatting is done here.
        holder.tvTime.setText(memberBean.getTime_str());

    }

    @Override
    public int getItemCount() {
        // mItems is never reassigned, so the null branch is never taken.
        return mItems == null ? 0 : mItems.size();
    }


    /**
     * Finds the three child views once per inflated row so that binding does no lookups.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView imgAvatar;
        private TextView tvName, tvTime;

        public VH(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Null until set, and clicks before that are ignored.
     */
    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * No bounds check: -1 or a stale position throws IndexOutOfBoundsException.
     */
    public MemberBean getMemberBean(int position) {
        return mItems.get(position);
    }
}
