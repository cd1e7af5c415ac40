/*
 * Builds a full-screen wheel picker for choosing a fee for one of four kinds, picked by matching
 * the type label against string resources, and reports the choice through OnSureListener. The
 * constructor fills mSelectList from a comma-separated config value, or from a fixed list for one
 * kind. It then inflates the layout and wires the buttons and the picker. showPopup stores the
 * listener and displays the window, so nothing appears until it is called. The picker's selection
 * callback keeps mSelect current, and the confirm button either saves the value through
 * RemoteService first or passes it on directly.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.view.recycler.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectFreePopup  extends PopupWindow {

    private final Context mContext;

    private View view;
    PopupWindow mPopupWindow;

    private final RecyclerView mRecyclerView1;
    private final PickerLayoutManager mPickerLayoutManager1;

    private List<String> mSelectList = new ArrayList<>();
    OnSureListener listener;
    /**
     * The value sent on confirm: "0" for the free entry, otherwise the entry's text. It starts at
     * "0", may be replaced by the first configured value below, and is then replaced by each
     * picker selection.
     */
    String mSelect = "0";

    private int type_value;

    public SelectFreePopup(Context context, String type, String unit) {

        mContext = context;

        // Kind code sent to the server. It stays 1 unless the label equals one of three string
        // resources, ignoring case, which give 2, 8 or 9.
        type_value = 1;
        if(type.equalsIgnoreCase(mContext.getString(R.string.sixinliaotian))){
            type_value = 2;
        }else if(type.equalsIgnoreCase(mContext.getString(R.string.yuyinliaotian))){
            type_value = 8;
        }else if(type.equalsIgnoreCase(mContext.getString(R.string.zhaopianshoufei))){
            type_value = 9;
        }

        // Two blank rows here and two after the values keep the real entries between blank rows;
        // the adapter shows them as empty text.
        mSelectList.add("");
        mSelectList.add("");

        if(type_value == 1){
            String cp = AppContext.getConfig().getChat_fee_params();
            String[] ss = cp.split(",");
            // Each config entry becomes a row, with "0" shown as the localized free label. Only
            // the first entry sets the initial mSelect. For example, "0,10,20" gives the rows "",
            // "", free, "10", "20", "", "" and mSelect "0", while "30,60" gives mSelect "30".
            for (int i=0; i<ss.length; i++){
                if(ss[i].equals("0")){
                    mSelectList.add(mContext.getString(R.string.mianfei));
                    if(i==0) {
                        mSelect = "0";
                    }
                }else {
                    mSelectList.add(ss[i]);
                    if(i==0) {
                        mSelect = ss[i];
                    }
                }
            }
        }else if(type_value == 2){
            // Same steps as the branch above, reading the text fee config.
            String cp = AppContext.getConfig().getText_fee_params();
            String[] ss = cp.split(",");
            for (int i=0; i<ss.length; i++){
                if(ss[i].equals("0")){
                    mSelectList.add(mContext.getString(R.string.mianfei));
                    if(i==0) {
                        mSelect = "0";
                    }
                }else {
                    mSelectList.add(ss[i]);
                    if(i==0) {
                        mSelect = ss[i];
                    }
                }
            }
        }else if(type_value == 8){
            // Same steps again, reading the voice fee config.
            String cp = AppContext.getConfig().getVoice_fee_params();
            String[] ss = cp.split(",");
            for (int i=0; i<ss.length; i++){
                if(ss[i].equals("0")){
                    mSelectList.add(mContext.getString(R.string.mianfei));
                    if(i==0) {
                        mSelect = "0";
                    }
                }else {
                    mSelectList.add(ss[i]);
                    if(i==0) {
                        mSelect = ss[i];
                    }
                }
            }
        }else if(type_value == 9){
            // This kind uses a fixed list whose first row is free, matching the initial mSelect of
            // "0".
            mSelectList.add(mContext.getString(R.string.mianfei));
            mSelectList.add("5");
            mSelectList.add("10");
            mSelectList.add("15");
            mSelectList.add("20");
            mSelectList.add("25");
            mSelectList.add("30");
            mSelectList.add("40");
            mSelectList.add("50");
        }

        mSelectList.add("");
        mSelectList.add("");

        view = LayoutInflater.from(context).inflate(R.layout.popup_free_select, null);

        RelativeLayout popup_untouch_rl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        popup_untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        // The type label and unit are shown exactly as passed in.
        tv_type.setText(type);
        TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tv_unit.setText(unit);

        Button sure_bt = (Button) view.findViewById(R.id.sure_bt);
        sure_bt.setOnClickListener(v -> {
            // Kinds 1, 2 and 8 are saved on the server first. The listener is called and the popup
            // closed only in onResult, so on error nothing happens and the popup stays open. Kind
            // 9 is never sent and is reported at once.
            if(type_value < 9) {
                RemoteService.getInstance().editMemberFree(type_value, mSelect, new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {
                        if(listener != null) {
                            listener.onSure(mSelect);
                        }
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }else {
                if(listener != null) {
                    listener.onSure(mSelect);
                }
                mPopupWindow.dismiss();
            }
        });

        Button cancel_bt = (Button) view.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });


        mRecyclerView1 = (RecyclerView) view.findViewById(R.id.recycler1);
        mPickerLayoutManager1 = new PickerLayoutManager(mContext, mRecyclerView1, LinearLayoutManager.VERTICAL, false, 0, 0.5f, true);
        mRecyclerView1.setLayoutManager(mPickerLayoutManager1);
        mRecyclerView1.setAdapter(new MyAdapter(mSelectList));
        mPickerLayoutManager1.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int position) {
                // The reported position is checked against the list size. The free label is mapped
                // back to "0", and any other row becomes mSelect as is, a blank padding row
                // included.
                if(mSelectList.size() > position){
                    String select = mSelectList.get(position);

                    if(select.equalsIgnoreCase(mContext.getString(R.string.mianfei))){
                        mSelect = "0";
                    }else {
                        mSelect = select;
                    }
                }
            }
        });

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * The listener stored here is the one the confirm button calls. It may be null, in which case
     * confirm skips the callback and still saves or closes.
     */
    public void showPopup(OnSureListener onSureListener){
        listener = onSureListener;
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows each string in an item_picker row. It keeps the given list reference, so its rows are
     * the entries of mSelectList.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> mList;

        public MyAdapter(List<String> mList) {
            this.mList = mList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_picker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvText.setText(mList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return mList == null ? 0 : mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvText;

            public ViewHolder(View itemView) {
                super(itemView);
                tvText = (TextView) itemView.findViewById(R.id.tv_text);
            }
        }
    }

    public interface OnSureListener {
        void onSure(String text);
    }

}
