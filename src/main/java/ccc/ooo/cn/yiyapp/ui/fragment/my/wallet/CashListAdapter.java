/*
 * Shows a list of MoneyRecord entries as rows of the item_cash_list layout, one row per record.
 * setDatas replaces the adapter's own copy of the records and refreshes the whole list.
 * onBindViewHolder then fills each recycled VH with four things: the description coloured by
 * withdraw status, a destination label chosen by params, the time and the amount.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MoneyRecord;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CashListAdapter extends RecyclerView.Adapter<CashListAdapter.VH> {
    private final Context mContext;
    private final SimpleDateFormat dateFormat;
    /**
     * The adapter owns this list. setDatas copies the references into it, so later changes to the
     * caller's list are not seen until setDatas runs again.
     */
    private List<MoneyRecord> mItems = new ArrayList<>();
    private LayoutInflater mInflater;

    public CashListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Clears the list and then refills it, so the previous rows are dropped even when the new list
     * is empty. datas must be non-null because it goes straight to addAll.
     */
    public void setDatas(List<MoneyRecord> datas) {
        mItems.clear();
        mItems.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_cash_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A position past the end of the list is skipped, and the holder keeps whatever it showed
        // before.
        if (mItems == null || mItems.size() <= position) {
            return;
        }
        MoneyRecord dat = mItems.get(position);
        // All three branches show the same description text; only the colour depends on the
        // status. "0" and "-1" each get their own colour, and every other value gets the dark grey
        // 32,32,32. The status must be non-null because equals is called on it.
        if (dat.getWithdraw_status().equals("0")) {
            holder.tv_status.setText(dat.getDesc());
            holder.tv_status.setTextColor(Color.rgb(72, 20, 132));
        } else if (dat.getWithdraw_status().equals("-1")) {
            holder.tv_status.setText(dat.getDesc());
            holder.tv_status.setTextColor(Color.rgb(255, 39, 82));
        } else {
            holder.tv_status.setText(dat.getDesc());
            holder.tv_status.setTextColor(Color.rgb(32, 32, 32));
        }
        if (dat.getParams().equals("1")) {
            holder.tv_to.setText(mContext.getString(R.string.daoweixin));
        } else if (dat.getParams().equals("2")) {
            holder.tv_to.setText(mContext.getString(R.string.daozhifubao));
        } else if (dat.getParams().equals("3")) {
            holder.tv_to.setText(mContext.getString(R.string.daoyinhangka));
        } else if (dat.getParams().equals("4")) {
            holder.tv_to.setText(mContext.getString(R.string.tuihuiyue));
        } else {
            // The label has to be cleared because holders are reused. Otherwise a row with an
            // unknown params value would keep the label of the record it showed before.
            holder.tv_to.setText("");
        }

        // addtime is a string of seconds. It is parsed and multiplied by 1000 to get milliseconds,
        // so "60" becomes 60000, and then formatted with the shared pattern. A non-numeric value
        // makes Long.valueOf throw.
        holder.tv_time.setText(TimeUtils.millis2String(Long.valueOf(dat.getAddtime()) * 1000, dateFormat));

        // The value string is shown as received, with only the symbol added in front, so no
        // rounding or grouping happens here.
        holder.tv_price.setText(AppContext.moneySymbol+ dat.getValue());
    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    class VH extends RecyclerView.ViewHolder {
        private TextView tv_status;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_to;

        public VH(View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);

        }
    }
}
