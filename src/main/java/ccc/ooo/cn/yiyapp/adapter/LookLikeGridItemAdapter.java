/*
 * Shows members in a RecyclerView grid, each cell with the member's avatar blurred and a label
 * holding the current date. setDatas keeps the caller's list itself and redraws everything. Before
 * the first setDatas, or after a null list, the grid is empty.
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

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LookLikeGridItemAdapter extends RecyclerView.Adapter<LookLikeGridItemAdapter.ItemHolder> {


    /**
     * Holds the caller's list itself, not a copy, and is null until setDatas is called.
     */
    List<MemberBean> memberBeans;
    Context context;

    public LookLikeGridItemAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_look_like_grid, parent, false), true);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        MemberBean memberBean = memberBeans.get(position);
        // A null entry skips binding, so a reused cell keeps what it showed before.
        if (null != memberBean) {
            // The label is today's date at bind time, formatted as year-month-day, and has nothing
            // to do with the member. The format object is built again on every bind.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            holder.tv_name.setText(TimeUtils.getNowString(format));
            // BlurTransformation takes a radius of 15 and a sampling factor of 3. The image is
            // scaled down by 3 before it is blurred.
            Glide.with(context).load(memberBean.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 3)))
                    .into(holder.img_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while memberBeans is null, so no bind runs before setDatas.
        return memberBeans == null ? 0 : memberBeans.size();
    }

    /**
     * Static, so the holder holds no reference to the adapter; it caches the image and the label
     * once per cell.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView img_icon;
        TextView tv_name;

        public ItemHolder(View itemView, boolean isGrid) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
