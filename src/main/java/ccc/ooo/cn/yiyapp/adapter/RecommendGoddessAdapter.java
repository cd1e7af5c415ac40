/*
 * Shows recommended members as items with an avatar and nickname. A tap on any item goes to an
 * OnItemClickListener with the item's current adapter position, an empty tag and a null holder.
 * setDatas keeps the caller's list by reference, so the listener can read the tapped member from
 * the same list it passed in.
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

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 推荐女神列表适配器。
 */
public class RecommendGoddessAdapter extends RecyclerView.Adapter<RecommendGoddessAdapter.ItemHolder> {
    private OnItemClickListener mClickListener;
    List<MemberBean> memberBeans;
    Context context;

    public RecommendGoddessAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MemberBean> datas) {
        // A null list is accepted and shows no items, since getItemCount returns 0 for it.
        this.memberBeans = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder viewHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_goddess, parent, false), true);
        // Attached once per holder. A negative adapter position means the holder is not bound to
        // an item, so that tap is dropped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null && viewHolder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(), "", null);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        MemberBean memberBean = memberBeans.get(position);
        // A null entry in the list is skipped, so the recycled holder keeps whatever it showed
        // before.
        if (memberBean != null) {
            holder.tv_name.setText(memberBean.getNickname());
            Glide.with(context).load(memberBean.getAvatar()).into(holder.img_icon);
        }
    }

    @Override
    public int getItemCount() {
        return memberBeans == null ? 0 : memberBeans.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_name;

        public ItemHolder(View itemView, boolean isItem) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

}
