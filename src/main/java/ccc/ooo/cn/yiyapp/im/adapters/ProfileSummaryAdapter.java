/*
 * Binds a list of ProfileSummary items to rows inflated from the layout resource given at
 * construction. getView reuses recycled rows through a ViewHolder kept in the row's tag, then
 * fills each row with the item's local avatar drawable and its name.
 */
package ccc.ooo.cn.yiyapp.im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.model.ProfileSummary;

import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

/**
 * 信息页面数据源适配器，ListView数据源，Adapter与数据源间的桥梁
 * {@link ProfileSummary} 会话列表项
 */
public class ProfileSummaryAdapter extends ArrayAdapter<ProfileSummary> {

    /**
     * Layout id kept from the constructor and inflated in getView for each new row; the same id is
     * also handed to ArrayAdapter.
     */
    private int resourceId;

    /**
     * 构造函数
     * @param context           待初始化的view的上下文语境
     * @param textViewResourceId    待初始化的view的布局资源
     * @param objects            待初始化的View的数据
     */
    public ProfileSummaryAdapter(Context context, int textViewResourceId, List<ProfileSummary> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    /**
     * view and viewHolder are overwritten on every getView call and only hold the row currently
     * being bound, so their values mean nothing between calls.
     */
    private View view;
    private ViewHolder viewHolder;

    /**
     * ListView的item初始化方法
     * @param position  条目位置
     * @param convertView item布局资源
     * @param parent    父ViewGroup
     * @return      该条目view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the ViewHolder set when it was inflated, so the
        // findViewById lookups are skipped; this expects every recycled row to come from this
        // adapter.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // With a null root the row comes back unattached, and ListView attaches it after
            // getView returns.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.des = view.findViewById(R.id.description);
            view.setTag(viewHolder);
        }

        // Item taken from the list passed to the constructor, at the same position ListView asks
        // for.
        ProfileSummary summary = getItem(position);
        // 头像使用本地资源
        viewHolder.avatar.setImageResource(summary.getAvatarRes());
        viewHolder.name.setText(summary.getName());
        return view;
    }

    /**
     * 具体条目View
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView des;
    }
}
