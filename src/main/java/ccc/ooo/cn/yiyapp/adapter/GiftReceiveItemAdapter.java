/*
 * Shows gift records as icon, gift name and quantity. The list from the constructor or from
 * setData is held by reference. setData does not notify the adapter, so the caller must trigger a
 * refresh, and getItemCount treats a null list as empty.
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

import java.util.List;

/**
 * 赠礼物记录适配器
 */
public class GiftReceiveItemAdapter extends RecyclerView.Adapter<GiftReceiveItemAdapter.ItemHolder> {

    Context context;
    List<GiftBean> giftBeans;

    public GiftReceiveItemAdapter(Context context, List<GiftBean> giftBeans) {
        this.context = context;
        this.giftBeans = giftBeans;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_receive, parent, false);
        return new ItemHolder(view, true);

    }

    public void setData(List<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;

    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // A null entry skips binding and leaves the holder's previous contents in place.
        GiftBean giftBean = giftBeans.get(position);

        if (giftBean != null) {
            // The quantity gets an "x" prefix, e.g. a total_num of 5 gives "x5".
            holder.tv_num.setText("x" + giftBean.getTotal_num());
            holder.tv_name.setText(giftBean.getGift_name());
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
        TextView tv_name;

        public ItemHolder(View itemView, boolean isItem) {
            super(itemView);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }


}
