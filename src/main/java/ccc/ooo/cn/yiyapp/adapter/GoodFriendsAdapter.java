/*
 * Shows members in a RecyclerView list, each row with an avatar, a nickname, a presence icon and a
 * time string. setDatas copies the given members into the adapter's own list and redraws every
 * row. Each inflated row gets one click handler that passes the row's current position, with an
 * empty tag, to the listener. getMemberBean lets that listener turn the reported position back
 * into the member.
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

public class GoodFriendsAdapter extends RecyclerView.Adapter<GoodFriendsAdapter.VH> {

    /**
     * Never reassigned, only cleared and refilled, so getItemCount's null check is never true and
     * the caller's list is not shared after setDatas.
     */
    private List<MemberBean> mItems = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public GoodFriendsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    public void setDatas(List<MemberBean> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public GoodFriendsAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_good_friends, parent, false);
        VH holder = new VH(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time so it stays correct after rows move; it
                // is -1 while the row is removed or a layout pass is pending, and such clicks are
                // dropped.
                if (null != mClickListener && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(GoodFriendsAdapter.VH holder, int position) {
        MemberBean memberBean = mItems.get(position);
        GlideImageUtil.loadCenterCropImage(mContext, memberBean.getAvatar(), holder.imgAvatar);

        holder.tvName.setText(memberBean.getNickname());


        //在线状态：is_login为1表示在线，否则离线
        if(memberBean.getIs_login().equalsIgnoreCase("1")){//在线
            //is_call为1表示通话中
            if(memberBean.getIs_call().equalsIgnoreCase("1")){//通话中
                // Three outcomes: is_login "1" with is_call "1" gives this busy icon, is_login "1"
                // with any other is_call gives the idle icon, and any other is_login gives the
                // offline icon whatever is_call holds.
                holder.imgState.setBackgroundResource(R.mipmap.zhuye_friends_mang);
            }else {
                holder.imgState.setBackgroundResource(R.mipmap.zhuye_friends_xian);
            }
        }else{//离线
            holder.imgState.setBackgroundResource(R.mipmap.zhuye_friends_lixian);
        }

        holder.tvTime.setText(memberBean.getTime_str());
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }


    /**
     * Finds the four child views once per inflated row so that binding a reused row does no view
     * lookups.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView imgAvatar,imgState;
        private TextView tvName, tvTime;

        public VH(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            imgState = itemView.findViewById(R.id.img_state);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Null until setOnItemClickListener is called; clicks before that are ignored.
     */
    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * No bounds check: a position outside the list, such as -1, throws IndexOutOfBoundsException.
     */
    public MemberBean getMemberBean(int position) {
        return mItems.get(position);
    }
}
