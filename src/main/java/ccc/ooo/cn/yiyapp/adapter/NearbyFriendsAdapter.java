/*
 * Shows members as rows with an avatar, name, presence icon, age and height, signature and
 * call-type icons, and passes taps to one OnItemClickListener. setDatas replaces the adapter's own
 * list and redraws. onCreateViewHolder wires three tap targets once per holder, and
 * onBindViewHolder fills a recycled holder from the member at its position. Each tap reports the
 * holder's current adapter position with a text tag, and getMemberBean lets the listener turn that
 * position back into a member.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import com.blankj.utilcode.util.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class NearbyFriendsAdapter extends RecyclerView.Adapter<NearbyFriendsAdapter.VH> {
    /**
     * The adapter owns this list. setDatas clears and refills it, so later changes to the caller's
     * list do not show until setDatas is called again.
     */
    private List<MemberBean> mItems = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    private OnItemClickListener mClickListener;

    public void setDatas(List<MemberBean> datas) {
        // Clearing first makes the call replace the rows instead of appending to them, and
        // notifyDataSetChanged then rebinds every visible row.
        mItems.clear();
        mItems.addAll(datas);
        notifyDataSetChanged();
    }


    public NearbyFriendsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_nearby_friends, parent, false);
        VH holder = new VH(view);
        // Listeners are attached here, once per holder, rather than in onBindViewHolder, so a
        // recycled holder never collects extra listeners. The position is read at tap time, and a
        // negative value means the holder is not bound to an item, so that tap is dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null && holder.getAdapterPosition() >= 0) {
                    // A tap on the whole row sends an empty tag, while the buttons below send
                    // "chat" and "video", so the listener tells the three targets apart by this
                    // string.
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });
        holder.bt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "chat", holder);
                }
            }
        });
        holder.bt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "video", holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        MemberBean bean = mItems.get(position);
        GlideImageUtil.loadCenterCropImage(mContext, bean.getAvatar(), holder.imgAvatar);
        holder.tvName.setText(bean.getNickname());
        // This is set only for a member who is logged in and whose is_call is not "1", and it
        // decides below whether the call icons follow the member's settings.
        boolean is_online = false;
        // A member whose is_login is not "1" gets the state icon hidden. Because holders are
        // reused, each branch sets the visibility explicitly.
        if (bean.getIs_login().equalsIgnoreCase("1")) {
            holder.imgState.setVisibility(View.VISIBLE);
            if (bean.getIs_call().equalsIgnoreCase("1")) {
                holder.imgState.setBackgroundResource(R.mipmap.zhuye_friends_mang);
            } else {
                holder.imgState.setBackgroundResource(R.mipmap.zhuye_friends_xian);
                is_online = true;
            }

        } else {
            holder.imgState.setVisibility(View.GONE);
        }
        //距离不显示
        holder.tv_distance.setVisibility(View.GONE);
        //年龄与身高
        String age = "";
        String height = "";
        // Age is AppContext.year minus the stored year, computed only when the stored year is
        // non-empty and above zero, and a difference of 0 is blanked. For example, a difference of
        // 25 with height "170" gives "25/170cm"; with no usable year it gives "170cm", and with
        // neither value it is empty.
        if (!StringUtils.isEmpty(bean.getBase_info().getYear()) && Integer.valueOf(bean.getBase_info().getYear()) > 0) {
            age = String.valueOf(AppContext.year-Integer.valueOf(bean.getBase_info().getYear()));
            if (age.equals("0")) age = "";
        }
        if (!StringUtils.isEmpty(bean.getBase_info().getHeight())) {
            // The slash is added only when an age is present, so the text never starts with "/".
            if (StringUtils.isEmpty(age)) {
                height = bean.getBase_info().getHeight() + "cm";
            } else {
                height = "/" + bean.getBase_info().getHeight() + "cm";
            }
        }
        holder.tv_age_height.setText(MessageFormat.format("{0}{1}", age, height));
        //个人签名
        holder.tv_introduction.setText(bean.getBase_info().getSign());
        //聊视语音
        if (is_online) {
            if (bean.getMember_config().getIs_video().equals("1")) {
                holder.img_liao.setVisibility(View.GONE);
                holder.img_voice.setVisibility(View.GONE);
                holder.img_video.setVisibility(View.VISIBLE);
            } else if (bean.getMember_config().getIs_voice().equals("1")) {
                holder.img_voice.setVisibility(View.VISIBLE);
                holder.img_video.setVisibility(View.GONE);
                holder.img_liao.setVisibility(View.GONE);
            } else {
                holder.img_video.setVisibility(View.GONE);
                holder.img_voice.setVisibility(View.GONE);
                holder.img_liao.setVisibility(View.VISIBLE);
            }
        } else {
            holder.img_video.setVisibility(View.GONE);
            holder.img_voice.setVisibility(View.GONE);
            holder.img_liao.setVisibility(View.VISIBLE);
        }
        //搭讪
        if (AppContext.getInstance().isNotHi(bean.getMember_id())) {
            holder.img_chat.setBackgroundResource(R.mipmap.home_hi_x);
        } else {
            holder.img_chat.setBackgroundResource(R.mipmap.home_hi_y);
        }

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    class VH extends RecyclerView.ViewHolder{
        private ImageView imgAvatar;
        private ImageView imgState;
        private TextView tvName;
        private TextView tv_distance;
        private TextView tv_age_height;
        private TextView tv_introduction;
        private RelativeLayout bt_chat;
        private RelativeLayout bt_video;
        private ImageView img_chat;
        private ImageView img_video;
        private ImageView img_voice;
        private ImageView img_liao;
        public VH(View itemView) {
            super(itemView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgState = (ImageView) itemView.findViewById(R.id.img_state);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_age_height = (TextView) itemView.findViewById(R.id.tv_age_height);
            tv_introduction = (TextView) itemView.findViewById(R.id.tv_introduction);
            bt_video = (RelativeLayout) itemView.findViewById(R.id.bt_video);
            bt_chat = (RelativeLayout) itemView.findViewById(R.id.bt_chat);
            img_chat = (ImageView) itemView.findViewById(R.id.img_chat);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
            img_voice = (ImageView) itemView.findViewById(R.id.img_voice);
            img_liao = (ImageView) itemView.findViewById(R.id.img_liao);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size-1, so the caller has to
     * check the result.
     */
    public MemberBean getMemberBean(int postion) {
        if (mItems != null && mItems.size() > postion && postion >= 0) {
            return mItems.get(postion);
        }
        return null;

    }
}
