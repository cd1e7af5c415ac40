/*
 * A full-screen wheel picker for a height from 150 to 200. It reuses the popup_age_select layout
 * with a height title. The constructor rebuilds the shared list of values, wires the buttons and
 * the picker, and scrolls to a starting row. showPopup stores the listener and shows the window.
 * The picker's selection callback keeps height current, and confirm passes it to the listener as a
 * string.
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

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.ui.view.recycler.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectHeightPopup extends PopupWindow {

    private final Context mContext;

    private View view;
    private PopupWindow mPopupWindow;

    private final RecyclerView mRecyclerView1;
    private final PickerLayoutManager mPickerLayoutManager1;

    /**
     * The value reported on confirm; it stays "170" until the picker reports a selection.
     */
    private String height = "170";
    /**
     * Static, so every instance and every adapter created from it read this same list object.
     */
    private static List<String> mHeights = new ArrayList<>();
    private OnSureListener listener;

    public SelectHeightPopup(Context context) {

        mContext = context;

        // the list is shared between instances, so start from an empty one each time
        mHeights.clear();
        // The resulting list has 55 rows. Indices 0–1 and 53–54 are blank, index 2 holds "150" and
        // index 52 holds "200".
        mHeights.add("");
        mHeights.add("");
        for (int i = 150; i <= 200; i++){
            mHeights.add("" + i);
        }
        mHeights.add("");
        mHeights.add("");

        view = LayoutInflater.from(context).inflate(R.layout.popup_age_select, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        // Only the title of the reused layout is changed, set to the height label.
        title.setText(mContext.getString(R.string.shengao));

        RelativeLayout popup_untouch_rl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        popup_untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        Button sure_bt = (Button) view.findViewById(R.id.sure_bt);
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever height holds at the moment of the tap, then closes the popup even
                // when no listener was given.
                if(listener != null) {
                    listener.onSure(height);
                }
                mPopupWindow.dismiss();
            }
        });

        Button cancel_bt = (Button) view.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


        mRecyclerView1 = (RecyclerView) view.findViewById(R.id.recycler1);
        mPickerLayoutManager1 = new PickerLayoutManager(mContext, mRecyclerView1, LinearLayoutManager.VERTICAL, false, 0, 0.5f, true);
        mRecyclerView1.setLayoutManager(mPickerLayoutManager1);
        mRecyclerView1.setAdapter(new MyAdapter(mHeights));
        mPickerLayoutManager1.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int position) {
                // Guards against a position past the list's end. Any in-range row becomes the
                // height, a blank padding row included, which gives "".
                if(mHeights.size() > position){
                    height = mHeights.get(position);
                }
            }
        });
        // Index 20 holds "168" (index 2 is 150), so the picker starts near the middle of the
        // range. This does not set height, which stays "170" until a selection is reported.
        mRecyclerView1.scrollToPosition(20);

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
     * Stores the listener the confirm button calls, then shows the window centred. Nothing is
     * displayed until this is called.
     */
    public void showPopup(OnSureListener onSureListener){
        listener = onSureListener;
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds each height string into an item_picker row, reading the shared static list by
     * reference.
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
