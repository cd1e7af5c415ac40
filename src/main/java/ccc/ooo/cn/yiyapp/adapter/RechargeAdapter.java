/*
 * Shows recharge options as selectable cards and keeps a single-choice state inside the SysCoin
 * items through their is_select flag. A tap on a card calls selectSysCoin, which clears every
 * flag, sets one if the list is non-empty, and redraws all rows so the red or gray outline follows
 * the flag. No outside listener is involved: the hosting screen reads the choice through
 * getSelectSysCoin, which returns the first flagged item or null.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.SysCoin;

import com.blankj.utilcode.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.VH> {
    private List<SysCoin> mItems = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public RechargeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<SysCoin> datas) {
        // Copies the items into the adapter's list. The is_select flags arrive with the items, so
        // an item that was already flagged stays selected until a tap changes it.
        mItems.clear();
        mItems.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_syscoin, parent, false);
        VH holder = new VH(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() >= 0) {
                    selectSysCoin(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final SysCoin bean = mItems.get(position);
        if (bean.is_select) {
            holder.item_bg.setBackgroundResource(R.drawable.stroke_red_solid_white_r20);
        } else {
            holder.item_bg.setBackgroundResource(R.drawable.stroke_gray_solid_white_r20);
        }
        holder.tvName.setText(bean.getName());
        // The bonus label shows only when add_coins is non-empty and parses above zero. For
        // example, "50" is shown through the song_tangguo format while "0" hides the label. The
        // value goes through Double.valueOf, so it has to be numeric text.
        if (StringUtils.isEmpty(bean.getAdd_coins())) {
            holder.tvGive.setVisibility(View.GONE);
        } else {
            if (Double.valueOf(bean.getAdd_coins()) > 0) {
                holder.tvGive.setVisibility(View.VISIBLE);
                holder.tvGive.setText(MessageFormat.format(mContext.getString(R.string.song_tangguo), bean.getAdd_coins()));
            } else {
                holder.tvGive.setVisibility(View.GONE);
            }
        }
        holder.tvPrice.setText(bean.getRecharge_price());
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Returns the first item whose flag is set, or null when none is, as before any tap on a list
     * that arrived with no item flagged.
     */
    public SysCoin getSelectSysCoin() {
        for (SysCoin sysCoin : mItems) {
            if (sysCoin.is_select) {
                return sysCoin;
            }
        }
        return null;
    }

    /**
     * Clearing every flag first keeps at most one item selected. A pos from 1 to size-1 selects
     * that item; pos 0, a negative pos, or one at or past size all select item 0; an empty list
     * leaves nothing selected. For example, with 3 items, pos 2 selects the third item and pos 5
     * selects the first.
     */
    public void selectSysCoin(int pos) {
        for (SysCoin sysCoin : mItems) {
            if (sysCoin.is_select) {
                sysCoin.is_select = false;
            }
        }
        if (mItems.size() > pos && pos > 0) {
            mItems.get(pos).is_select = true;
        } else if (mItems.size() > 0) {
            mItems.get(0).is_select = true;
        }
        notifyDataSetChanged();
    }

    class VH extends RecyclerView.ViewHolder {
        private RelativeLayout item_bg;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvGive;

        public VH(View itemView) {
            super(itemView);
            item_bg = (RelativeLayout) itemView.findViewById(R.id.item_bg);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvGive = (TextView) itemView.findViewById(R.id.tv_give);
        }
    }
}
