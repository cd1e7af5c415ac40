/*
 * Lets the user pick an age from 16 to 99 on a wheel-style RecyclerView and reports it as a string
 * through OnSureListener. The constructor builds the padded list, the picker and the window;
 * showPopup sets the listener and shows the window. The selection listener keeps age in step with
 * the picker, and the sure button passes on the latest value.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import ccc.ooo.cn.yiyapp.R.id;
import ccc.ooo.cn.yiyapp.ui.view.recycler.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectAgePopup extends PopupWindow {

    private final Context mContext;
    private View view;
    private final RecyclerView mRecyclerView1;
    private final PickerLayoutManager mPickerLayoutManager1;
    /**
     * Static, so all instances share it; the constructor clears and rebuilds it, and the adapter
     * holds this same list object.
     */
    private static List<String> mAges = new ArrayList<>();
    private PopupWindow mPopupWindow;
    /**
     * This value is reported by onSure until the picker first reports a selection.
     */
    private String age = "26";
    private OnSureListener listener;

    public SelectAgePopup(final Context context) {
        mContext = context;
        // The list is static; start from empty for every new popup
        mAges.clear();
        // Two blank entries at each end pad the picker
        mAges.add("");
        mAges.add("");
        // Adds 84 ages, 16 to 99 inclusive. With padding the list has 88 entries, and age a sits
        // at position a - 14, so 16 is at position 2 and 99 at 85.
        for(int i=16;i<=99;i++) {
            mAges.add(""+i);
        }
        mAges.add("");
        mAges.add("");
        view = LayoutInflater.from(context).inflate(R.layout.popup_age_select, null);
        RelativeLayout pop_opt = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // Tapping this view closes the popup without reporting an age.
        pop_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        Button sure_bt = (Button) view.findViewById(R.id.sure_bt);
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // age is the string from the list, such as "30", not a number.
                if(listener!=null) listener.onSure(age);
                mPopupWindow.dismiss();
            }
        });
        Button cancel_bt = (Button) view.findViewById(R.id.cancel_bt);
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mRecyclerView1 = (RecyclerView) view.findViewById(R.id.recycler1);
        mPickerLayoutManager1 = new PickerLayoutManager(mContext, mRecyclerView1, 1, false, 0, 0.5f, true);
        mRecyclerView1.setLayoutManager(mPickerLayoutManager1);
        mRecyclerView1.setAdapter(new MyAdapter(mAges));
        mPickerLayoutManager1.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int position) {
                // position counts the padding entries; the size check only keeps get from going
                // past the end.
                if (mAges.size() > position) {
                    age = mAges.get(position);
                }
            }
        });
        // Requests position 10, which holds "24" under the mapping above.
        mRecyclerView1.scrollToPosition(10);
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
     * Stores the listener, replacing any earlier one, and shows the window built in the
     * constructor, centered.
     */
    public void showPopup(OnSureListener listener) {
        this.listener = listener;
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public interface OnSureListener {
        void onSure(String age);
    }

    /**
     * Binds each string as it is, so the blank padding entries show as empty rows.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<String> mList;

        public MyAdapter(List<String> mList) {
            this.mList = mList;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_picker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            holder.tvText.setText(mList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 items; otherwise this is the full padded size, 88 after
            // construction.
            return mList == null ? 0 : mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvText;

            public ViewHolder(View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.tv_text);
            }
        }
    }
}
