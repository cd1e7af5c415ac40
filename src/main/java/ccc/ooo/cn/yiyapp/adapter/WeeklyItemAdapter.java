/*
 * Shows a ranked member list in a RecyclerView, where each row has a circular avatar, nickname,
 * rank, total price and a symbol icon chosen by the is_rich flag. setDatas copies the given
 * members into the adapter's own list and redraws. Row taps pass the current adapter position and
 * an empty tag to the listener, and getMemberBean returns the member at that position.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class WeeklyItemAdapter extends RecyclerView.Adapter<WeeklyItemAdapter.VH> {
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Private list assigned only here and only cleared or refilled later, so it is never null.
     */
    private List<MemberBean> mItems = new ArrayList<>();
    private OnItemClickListener mClickListener;
    /**
     * Applies to every row; setIsRich does not notify, so call it before setDatas or refresh
     * afterwards.
     */
    private boolean is_rich;
    public WeeklyItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<MemberBean> list) {
        // Elements are copied, so later changes to the caller's list do not reach the adapter;
        // passing null makes addAll throw NullPointerException.
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.item_weekly, viewGroup, false);
        final VH holder = new VH(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on a holder without a position (-1) or with no listener set are ignored.
                if (null != mClickListener && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        MemberBean item = mItems.get(position);

        // Glide loads the avatar asynchronously and crops it to a circle.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.imgAvatar);
        holder.tvName.setText(item.getNickname());
        holder.tv_no.setText(item.getRank());
        holder.tv_price.setText(item.getTotal_price());
        // The rich flag selects the xiao_tg icon; otherwise home_meili is used.
        if (is_rich) {
            holder.img_symbol.setBackgroundResource(R.mipmap.xiao_tg);
        } else {
            holder.img_symbol.setBackgroundResource(R.mipmap.home_meili);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mClickListener = l;
    }

    public MemberBean getMemberBean(int position) {
        return mItems.get(position);
    }

    /**
     * Only stores the flag; rows already on screen keep their old icon until they are bound again.
     */
    public void setIsRich(boolean is_rich) {
        this.is_rich = is_rich;
    }

    /**
     * Holds the child views of one item_weekly row, looked up once when the row is created.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView imgAvatar;
        private TextView tv_no, tvName, tv_price;
        private ImageView img_symbol;
        public VH(View v) {
            super(v);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            img_symbol = itemView.findViewById(R.id.img_symbol);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_no = itemView.findViewById(R.id.tv_no);
        }
    }
}
