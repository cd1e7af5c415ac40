/*
 * Lists MoneyRecord entries in item_cash_list rows, the same layout the cash list uses, but fills
 * its status, to, time and price slots with different data. Each row's main text is built from the
 * record's coin count and day count. The second slot shows pay_name, and the price slot shows
 * prices with the money symbol in front.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MoneyRecord;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.VH> {
  private final Context mContext;
  private final SimpleDateFormat dateFormat;
  private List<MoneyRecord> mItems = new ArrayList<>();
  private LayoutInflater mInflater;

  public RechargeListAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  }

  public void setDatas(List<MoneyRecord> datas) {
    mItems.clear();
    // datas must be non-null, because it is passed straight to addAll.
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
    if (mItems == null || mItems.size() <= position) {
      return;
    }
    MoneyRecord dat = mItems.get(position);
    // desc starts empty and gains up to two parts; each part is skipped when its field is null,
    // empty or "0". Coins "100" with days "0" gives only the goumai__ text. Coins "100" with days
    // "30" adds the gm_tvip text directly after it, with no separator added here. If both are
    // missing, the row text stays empty.
    String desc = "";
		if (!StringUtils.isEmpty(dat.getTotal_coins())&& !dat.getTotal_coins().equals("0")) {
        // MessageFormat fills the resource's numbered placeholders in order: the coin count is
        // argument 0 and AppContext.sysCoin is argument 1.
        desc = MessageFormat.format(mContext.getString(R.string.goumai__),dat.getTotal_coins(),AppContext.sysCoin);

		}
		if (!StringUtils.isEmpty(dat.getTotal_days())&& !dat.getTotal_days().equals("0")) {
			desc+=MessageFormat.format(mContext.getString(R.string.gm_tvip),dat.getTotal_days());

		}

    holder.tv_status.setText(desc);
    holder.tv_to.setText(dat.getPay_name());

    // Same seconds-to-milliseconds conversion as the other lists, so "60" becomes 60000 before
    // formatting.
    holder.tv_time.setText(TimeUtils.millis2String(Long.valueOf(dat.getAddtime()) * 1000, dateFormat));

    // Uses prices rather than value, unlike the other two adapters.
    holder.tv_price.setText(AppContext.moneySymbol+ dat.getPrices());
  }

  @Override
  public int getItemCount() {
    return (mItems == null) ? 0 : mItems.size();
  }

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
