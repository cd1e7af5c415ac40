/*
 * Lets the user pick a province, city and district from three linked wheel-style RecyclerViews,
 * and reports the three names through OnSureListener. The data comes from
 * AppContext.getChinaCity(). The constructor loads every province, plus the cities of the first
 * province and the districts of that province's first city, into three static lists padded with
 * two blank entries at each end. Picking a province calls refreshCity, which rebuilds the city
 * list in place and then calls refreshArea; picking a city calls refreshArea directly. The popup
 * is built in the constructor but shown only when showPopup is called, which also sets the
 * listener.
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

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.R.id;
import ccc.ooo.cn.yiyapp.entity.CityBean;
import ccc.ooo.cn.yiyapp.entity.DistrictBean;
import ccc.ooo.cn.yiyapp.entity.ProvinceBean;
import ccc.ooo.cn.yiyapp.ui.view.recycler.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressPopup extends PopupWindow {
    /**
     * Static, so every instance shares these three lists. Each adapter keeps a reference to one of
     * them, which is why the refresh methods clear and refill them in place rather than replacing
     * them.
     */
    private static List<ProvinceBean> mProvinceList = new ArrayList<>();
    private static List<CityBean> mCityList = new ArrayList<>();
    private static List<DistrictBean> mAreaList = new ArrayList<>();
    private final Context mContext;
    private View view;
    private final RecyclerView mRecyclerView1;
    private final PickerLayoutManager mPickerLayoutManager1;
    private final RecyclerView mRecyclerView2;
    private final PickerLayoutManager mPickerLayoutManager2;
    private final RecyclerView mRecyclerView3;
    private final PickerLayoutManager mPickerLayoutManager3;
    private PopupWindow mPopupWindow;
    /**
     * The current selection, passed on by the sure button; these defaults are what onSure receives
     * if no picker has reported a selection yet.
     */
    private String propvince = "北京市";
    private String city = "北京市";
    private String area = "东城区";
    private OnSureListener listener;

    public SelectAddressPopup(final Context context) {
        mContext = context;
        // The lists are static; start from empty for every new popup
        mProvinceList.clear();
        mCityList.clear();
        mAreaList.clear();
        // Two blank entries at each end pad the picker
        mProvinceList.add(new ProvinceBean());
        mProvinceList.add(new ProvinceBean());
        mCityList.add(new CityBean());
        mCityList.add(new CityBean());
        mAreaList.add(new DistrictBean());
        mAreaList.add(new DistrictBean());
        // Only the first province's cities and that city's districts are loaded up front. The
        // nested size checks keep an empty data set, or a first province without cities, from
        // indexing past the end.
        mProvinceList.addAll(AppContext.getInstance().getChinaCity());
        if(AppContext.getInstance().getChinaCity().size()>0) {
            mCityList.addAll(AppContext.getInstance().getChinaCity().get(0).getCityList());
            if(AppContext.getInstance().getChinaCity().get(0).getCityList().size()>0){
                mAreaList.addAll(AppContext.getInstance().getChinaCity().get(0).getCityList().get(0).getCityList());
            }
        }
        // With n provinces the list holds n + 4 entries, and real province i sits at position i +
        // 2.
        mProvinceList.add(new ProvinceBean());
        mProvinceList.add(new ProvinceBean());
        mCityList.add(new CityBean());
        mCityList.add(new CityBean());
        mAreaList.add(new DistrictBean());
        mAreaList.add(new DistrictBean());

        view = LayoutInflater.from(context).inflate(R.layout.popup_address_select, null);
        // Tapping this view closes the popup without calling the listener, just like the cancel
        // button.
        RelativeLayout pop_opt = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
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
                // Reports the current names and closes; listener is null if showPopup was never
                // called or was given null.
                if(listener!=null) listener.onSure(propvince,city,area);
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
        mRecyclerView1 = view.findViewById(R.id.recycler1);
        mPickerLayoutManager1 = new PickerLayoutManager(mContext, mRecyclerView1, 1, false, 0, 0.5f, true);
        mRecyclerView1.setLayoutManager(mPickerLayoutManager1);
        mRecyclerView1.setAdapter(new MyAdapter(mProvinceList));
        mPickerLayoutManager1.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int postion) {
                // postion is an adapter position that counts the padding; the size check only
                // keeps get from going past the end. A province change resets the city and
                // district columns through refreshCity.
                if (mProvinceList.size() > postion) {
                    propvince = mProvinceList.get(postion).getName();
                    refreshCity(mProvinceList.get(postion).getCityList());
                }
            }
        });

        mRecyclerView2 = view.findViewById(R.id.recycler2);
        mPickerLayoutManager2 = new PickerLayoutManager(mContext, mRecyclerView2, 1, false, 0, 0.5f, true);
        mRecyclerView2.setLayoutManager(mPickerLayoutManager2);
        // The unused String argument only selects the city overload of MyAdapter.
        mRecyclerView2.setAdapter(new MyAdapter("", mCityList));
        mPickerLayoutManager2.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int postion) {
                // Picking a city refreshes only the district column; the province stays as it was.
                if (mCityList.size() > postion) {
                    city = mCityList.get(postion).getName();
                    refreshArea(mCityList.get(postion).getCityList());
                }
            }
        });

        mRecyclerView3 = view.findViewById(R.id.recycler3);
        mPickerLayoutManager3 = new PickerLayoutManager(mContext, mRecyclerView3, 1, false, 0, 0.5f, true);
        mRecyclerView3.setLayoutManager(mPickerLayoutManager3);
        mRecyclerView3.setAdapter(new MyAdapter("", "", mAreaList));
        mPickerLayoutManager3.setOnSelectedViewListener(new PickerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int postion) {
                // The district column is the last level, so it only records the name.
                if (mAreaList.size() > postion) {
                    area = mAreaList.get(postion).getName();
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
     * Rebuilds the city column for a newly picked province; a null mList counts as empty. Example:
     * a province with 3 cities gives mCityList 7 entries, with the real ones at positions 2 to 4;
     * city becomes the name at position 2, and that city's districts are loaded next.
     */
    private void refreshCity(ArrayList<CityBean> mList) {
        if (mList == null) mList = new ArrayList<>();
        if (mCityList == null) mCityList = new ArrayList<>();
        // Cleared and refilled in place because the city adapter holds this same list object.
        mCityList.clear();
        mCityList.add(new CityBean());
        mCityList.add(new CityBean());
        mCityList.addAll(mList);
        mCityList.add(new CityBean());
        mCityList.add(new CityBean());
        // notifyDataSetChanged is needed because the list changed under the adapter; scrolling to
        // 0 returns the column to its start for the new province.
        mRecyclerView2.getAdapter().notifyDataSetChanged();
        mRecyclerView2.scrollToPosition(0);
        if (mList.size() > 0) {
            city = mList.get(0).getName();
            refreshArea(mList.get(0).getCityList());
        }else{
            city = "";
            refreshArea(new ArrayList<DistrictBean>());
        }
    }

    /**
     * Rebuilds the district column the same way, with two padding entries at each end; a null list
     * counts as empty.
     */
    private void refreshArea(ArrayList<DistrictBean> mList) {
        if (mList == null) mList = new ArrayList<>();
        if (mAreaList == null) mAreaList = new ArrayList<>();
        mAreaList.clear();
        mAreaList.add(new DistrictBean());
        mAreaList.add(new DistrictBean());
        mAreaList.addAll(mList);
        mAreaList.add(new DistrictBean());
        mAreaList.add(new DistrictBean());
        mRecyclerView3.getAdapter().notifyDataSetChanged();
        mRecyclerView3.scrollToPosition(0);
        // The first real district becomes the selection; with no districts, area keeps its earlier
        // value.
        if (mList.size() > 0) area = mList.get(0).getName();
    }

    /**
     * Stores the listener, replacing any earlier one, and shows the window built in the
     * constructor, centered.
     */
    public void showPopup(OnSureListener listener) {
        this.listener = listener;
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Receives the three names current when the sure button is tapped; city is empty when the
     * chosen province has no cities.
     */
    public interface OnSureListener {
        void onSure(String province,String city,String area);
    }

    /**
     * One adapter class serves all three columns, and type picks the list: 0 for provinces, 1 for
     * cities, 2 for districts. Each constructor fills only its own list field.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<ProvinceBean> mPList;
        private List<CityBean> mCList;
        private List<DistrictBean> mAList;
        private int type = 0;

        public MyAdapter(List<ProvinceBean> mList) {
            this.mPList = mList;
        }
        /**
         * The String parameters are unused. They exist because List<ProvinceBean>, List<CityBean>
         * and List<DistrictBean> erase to the same type, so overloads that differ only in the
         * list's element type would not compile.
         */
        public MyAdapter(String s,List<CityBean> mList) {
            this.type = 1;
            this.mCList = mList;
        }
         public MyAdapter(String s,String s1,List<DistrictBean> mList) {
             this.type = 2;
             this.mAList = mList;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_picker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
             // Names longer than 6 characters use 13sp text and the rest 17sp. Both branches set
             // the size because a recycled holder would otherwise keep the size from its previous
             // item.
             if(type == 0) {
                holder.tvText.setText(mPList.get(position).getName());
                if(mPList.get(position).getName().length()>6){
                    holder.tvText.setTextSize(13);
                }else{
                    holder.tvText.setTextSize(17);
                }
            }else if(type == 1){
                 holder.tvText.setText(mCList.get(position).getName());
                 if(mCList.get(position).getName().length()>6){
                     holder.tvText.setTextSize(13);
                 }else{
                     holder.tvText.setTextSize(17);
                 }
             }else if(type == 2){
                 holder.tvText.setText(mAList.get(position).getName());
                 if(mAList.get(position).getName().length()>6){
                     holder.tvText.setTextSize(13);
                 }else{
                     holder.tvText.setTextSize(17);
                 }
             }
        }

        @Override
        public int getItemCount() {
            // Any type other than 0 or 1 counts the district list; a null list gives 0 items.
            if(type==0)
             return mPList == null ? 0 : mPList.size();
            else if(type==1)
                return mCList == null ? 0 : mCList.size();
            else
                return mAList == null ? 0 : mAList.size();
        }

        /**
         * Holds the single tv_text view of the item_picker layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvText;

            public ViewHolder(View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.tv_text);
            }
        }
    }
}
