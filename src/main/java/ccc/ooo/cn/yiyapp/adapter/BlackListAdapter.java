/*
 * Lists blocked members as rows of avatar and nickname, each with a remove button. The row and the
 * button report through the same OnItemClickListener, told apart by the tag argument: an empty
 * string for the row and "remove" for the button. setDatas copies the given list and refreshes the
 * whole list, and getMemberBean maps a reported position back to its member.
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

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.VH> {
    private List<MemberBean> mItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;
    private final Context mContext;

    public BlackListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * items must not be null. The members are copied, so later changes to the caller's list do not
     * show until setDatas is called again.
     */
    public void setDatas(List<MemberBean> items) {
        mItems.clear();
        mItems.addAll(items);
        this.notifyDataSetChanged();
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_black_list, parent, false);
        final VH holder = new VH(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips clicks whose holder has no adapter position (-1), such as a row that is
                // being removed.
                if (mClickListener != null && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });
        // A separate listener on the button, so its click carries "remove" rather than the row's
        // empty tag.
        holder.bt_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "remove", holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int i) {
        MemberBean bean = mItems.get(i);

        GlideImageUtil.loadCenterCropImage(mContext, bean.getAvatar(),  holder.imgAvatar);
        holder.tvName.setText(bean.getNickname());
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
        private TextView bt_remove;

        public VH(View itemView) {
            super(itemView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            bt_remove = (TextView) itemView.findViewById(R.id.bt_remove);
        }

    }

    /**
     * Unlike ActiveFriendsAdapter.getMemberBean, there is no range check here, so a position
     * outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public MemberBean getMemberBean(int position) {
        return mItems.get(position);
    }
}
