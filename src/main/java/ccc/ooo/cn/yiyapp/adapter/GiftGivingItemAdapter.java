/*
 * Shows the gifts that can be given as tiles with icon, name and price, and highlights the tile
 * whose is_select flag is set. Tapping an unselected tile sets its flag and posts a
 * GiftSelectedEvent with the tile position on MainActivity's activity-scoped event bus;
 * subscribers handle the rest of the selection. The list is held by reference, so flag changes are
 * visible to whoever owns it.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.event.GiftSelectedEvent;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * 赠送礼物适配器
 */
public class GiftGivingItemAdapter extends RecyclerView.Adapter<GiftGivingItemAdapter.ItemHolder> {

    Context context;
    /**
     * Shared with the caller, not copied; this adapter writes the is_select flags in place.
     */
    ArrayList<GiftBean> GiftBeans;

    public GiftGivingItemAdapter(Context context, ArrayList<GiftBean> GiftBeans) {
        this.context = context;
        this.GiftBeans = GiftBeans;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        return new ItemHolder(view, true);

    }

    /**
     * Only swaps the reference, so the caller must notify the adapter before the new list shows.
     */
    public void setData(ArrayList<GiftBean> GiftBeans) {
        this.GiftBeans = GiftBeans;

    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        GiftBean giftBean = GiftBeans.get(position);

        if (giftBean != null) {

            // Both branches set the background, so a recycled tile never keeps a previous gift's
            // highlight.
            if (giftBean.is_select) {
                holder.rl_item.setBackgroundResource(R.drawable.stroke_blueviolet_r15);
            } else {
                holder.rl_item.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
            }
            holder.tv_name.setText(giftBean.getGift_name());
            // The price followed by the tangguo string, e.g. a price of 10 followed by that unit
            // text.
            holder.tv_price.setText(giftBean.getGift_price() + context.getResources().getString(R.string.tangguo));
            Glide.with(context).load(giftBean.getGift_img()).into(holder.img_icon);
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an already selected tile does nothing. This adapter only ever sets
                    // the flag, and the tile redraws only when the adapter is notified.
                    if (!giftBean.is_select) {
                        giftBean.is_select = true;
                        // The event carries the position captured when this tile was bound.
                        EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new GiftSelectedEvent(position));
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return GiftBeans == null ? 0 : GiftBeans.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView img_icon;
        TextView tv_name;
        TextView tv_price;
        RelativeLayout rl_item;

        public ItemHolder(View itemView, boolean isItem) {
            super(itemView);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }


}
