/*
 * Shows a list of MoneyRecord entries in item_pay_list rows. setDatas replaces the adapter's copy
 * of the records, treating null or empty input as an empty list, and refreshes everything.
 * onBindViewHolder picks an icon from the record type and shows the description and time. It shows
 * the amount either as a bare number with a unit image or with the money symbol in front,
 * depending on money_type.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MoneyRecord;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.VH> {
    private final Context mContext;
    private final SimpleDateFormat dateFormat;
    private List<MoneyRecord> mItems = new ArrayList<>();
    private LayoutInflater mInflater;

    public PayListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void setDatas(List<MoneyRecord> datas) {
        mItems.clear();
        // A null or empty list leaves the adapter empty instead of failing. The refresh still
        // runs, so the old rows disappear.
        if (datas != null && !datas.isEmpty()) {
            mItems.addAll(datas);
        }

        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pay_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mItems == null || mItems.size() <= position) {
            return;
        }
        MoneyRecord dat = mItems.get(position);
        // Types "3" and "4" share one icon. Any other type, including values outside 1 to 5, falls
        // back to an icon picked by AppContext.getInstance().isBoy(), so that fallback follows the
        // current user rather than the record. The type must be non-null because equals is called
        // on it.
        if (dat.getType().equals("1")) {
            holder.img_view.setBackgroundResource(R.mipmap.qian_shipinl);
        } else if (dat.getType().equals("2")) {
            holder.img_view.setBackgroundResource(R.mipmap.qian_wenzi);
        } else if (dat.getType().equals("3") || dat.getType().equals("4")) {
            holder.img_view.setBackgroundResource(R.mipmap.qian_shipxx);
        } else if (dat.getType().equals("5")) {
            holder.img_view.setBackgroundResource(R.mipmap.qian_liwu);
        } else {
            if (AppContext.getInstance().isBoy()) {
                holder.img_view.setBackgroundResource(R.mipmap.qian_nan);
            } else {
                holder.img_view.setBackgroundResource(R.mipmap.qian_nv);
            }
        }
        holder.tv_name.setText(dat.getDesc());
        // Converts seconds to milliseconds, so "120" becomes 120000, then formats it as yyyy-MM-dd
        // HH:mm in the device's default time zone.
        holder.tv_time.setText(TimeUtils.millis2String(Long.valueOf(dat.getAddtime()) * 1000, dateFormat));
        // Both branches set the unit image's visibility, because a recycled holder would otherwise
        // keep the setting from its previous record. money_type "2" shows the raw value next to
        // the unit image. Every other value, such as "1", shows the symbol in front and hides the
        // image.
        if (dat.getMoney_type().equals("2")) {
            holder.tv_price.setText(dat.getValue());
            holder.img_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_price.setText(AppContext.moneySymbol + dat.getValue());
            holder.img_unit.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * Holds the five row views, found once when the row is inflated.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView img_view;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_price;
        private ImageView img_unit;

        public VH(View itemView) {
            super(itemView);
            img_view = (ImageView) itemView.findViewById(R.id.img_view);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            img_unit = (ImageView) itemView.findViewById(R.id.img_unit);

        }
    }
}
