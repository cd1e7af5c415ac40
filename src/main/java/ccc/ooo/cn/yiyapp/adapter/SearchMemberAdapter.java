/*
 * Fills one list row per member search result with an avatar, nickname, sex icon, derived age and
 * an "ID:" label. getView either reuses a recycled row and its tagged ViewHolder, or inflates the
 * constructor's layout and caches the child views in a new holder, then binds the item at the
 * position. The view and viewHolder fields are reassigned on every call, so they only ever hold
 * the row being bound at that moment.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public class SearchMemberAdapter extends ArrayAdapter<MemberBean> {

    /**
     * Layout inflated for each new row; the same id is also handed to ArrayAdapter as its text
     * view resource.
     */
    private int resourceId;
    private View view;
    private ViewHolder viewHolder;

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so with hasStableIds returning true, ids follow positions
        // rather than members.
        return position;
    }

    public SearchMemberAdapter(Context context, int textViewResourceId, List<MemberBean> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null != convertView) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.imgAvatar = view.findViewById(R.id.img_avatar);
            viewHolder.img_sex = view.findViewById(R.id.img_sex);
            viewHolder.tvName = view.findViewById(R.id.tv_name);
            viewHolder.tv_age_height = view.findViewById(R.id.tv_age_height);
            viewHolder.id_tv = view.findViewById(R.id.id_tv);
            view.setTag(viewHolder);
        }
        // A position at or past the count returns the row as it is, without binding.
        if (getCount() <= position) return view;
        MemberBean item = getItem(position);

        GlideImageUtil.loadCenterCropImage(getContext(), item.getAvatar(), viewHolder.imgAvatar);
        viewHolder.tvName.setText(item.getNickname());
        // The age shown is AppContext.year minus the year field; a year value 25 below
        // AppContext.year gives "25". An empty year, a year of zero or less, or a difference of
        // exactly zero leaves the text empty, and a non-numeric year makes Integer.valueOf throw
        // NumberFormatException.
        String age = "";
        if (!StringUtils.isEmpty(item.getBase_info().getYear())) {
            if (Integer.valueOf(item.getBase_info().getYear()) > 0) {
                age = String.valueOf(AppContext.year - Integer.valueOf(item.getBase_info().getYear()));
                if (age.equals("0")) {
                    age = "";
                }
            }
        }

        // Only sex "1" gets the boy icon; any other value gets the girl icon.
        if (item.getSex().equals("1")) {
            viewHolder.img_sex.setBackgroundResource(R.mipmap.home_boy);
        } else {
            viewHolder.img_sex.setBackgroundResource(R.mipmap.home_girl);
        }
        viewHolder.tv_age_height.setText(age);
        viewHolder.id_tv.setText("ID:" + item.getMember_id());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public class ViewHolder {
        ImageView imgAvatar;
        ImageView img_sex;
        TextView tvName;
        TextView tv_age_height;
        TextView id_tv;
    }
}
