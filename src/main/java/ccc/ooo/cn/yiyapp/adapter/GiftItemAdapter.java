/*
 * Displays a gift list as icons with a quantity label such as "x3". setData and getData work on
 * the same list object. setData swaps the reference without notifying the adapter, and getData
 * returns the list itself, so changes made through it alter what this adapter draws on its next
 * bind.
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
import ccc.ooo.cn.yiyapp.entity.GiftBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 礼物适配器
 */
public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ItemHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setData; setData(null) also gives 0.
     */
    ArrayList<GiftBean> giftBeans = new ArrayList<>();
    Context context;

    public GiftItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_list, parent, false);
        return new ItemHolder(view, true);

    }

    public void setData(ArrayList<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;

    }

    public ArrayList<GiftBean> getData() {

        return giftBeans;
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        GiftBean giftBean = giftBeans.get(position);

        if (giftBean != null) {
            // The count gets an "x" prefix, e.g. a total_num of 3 shows "x3".
            holder.tv_num.setText("x" + giftBean.getTotal_num());
            Glide.with(context).load(giftBean.getGift_img()).into(holder.img_icon);
        }

    }

    @Override
    public int getItemCount() {
        return giftBeans == null ? 0 : giftBeans.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView img_icon;
        TextView tv_num;

        public ItemHolder(View itemView, boolean isItem) {
            super(itemView);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }


}
