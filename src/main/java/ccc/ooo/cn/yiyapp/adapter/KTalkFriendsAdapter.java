/*
 * Shows members in a RecyclerView list, each row with an avatar, nickname, city, signature, VIP
 * badge, one of three contact icons and a greeting icon. setDatas copies the given members and
 * redraws every row. One OnItemClickListener receives every click, along with the row's current
 * position and a tag: "" for the whole row, "chat" for bt_chat and "video" for bt_video.
 * getMemberBean turns that position back into a member and returns null when the position is out
 * of range. Binding uses the member's login and call state, its member config and greeting state
 * held by AppContext.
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

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class KTalkFriendsAdapter extends RecyclerView.Adapter<KTalkFriendsAdapter.VH> {

    /**
     * Never reassigned, only cleared and refilled by setDatas, so the caller's list is not shared
     * after the call.
     */
    private List<MemberBean> mItems = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public KTalkFriendsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    public void setDatas(List<MemberBean> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public KTalkFriendsAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_ktalk_friends, parent, false);
        VH holder = new VH(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it tracks moved rows; -1 means the row is
                // being removed, and the click is dropped.
                if (null != mClickListener && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "", holder);
                }
            }
        });

        // A tap on bt_chat is handled by its own listener rather than the row's, so the listener
        // gets "chat" instead of "".
        holder.bt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "chat", holder);
                }
            }
        });

        // Same pattern with the "video" tag, so one listener tells the row's three click targets
        // apart by the string alone.
        holder.bt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener && holder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(holder.getAdapterPosition(), "video", holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(KTalkFriendsAdapter.VH holder, int position) {
        MemberBean memberBean = mItems.get(position);
        // CircleCrop makes the avatar round.
        Glide.with(mContext).load(memberBean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.imgAvatar);


        holder.tvName.setText(memberBean.getNickname());


        //城市
        if (StringUtils.isEmpty(memberBean.getBase_info().getCity())){
            // StringUtils.isEmpty is true for null or "", and both hide the city. Visibility is
            // set in both branches because a reused row keeps whatever state it had before.
            holder.tv_address.setVisibility(View.GONE);
        }else{
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(memberBean.getBase_info().getCity());
        }
        //介绍
        holder.tv_introduction.setText(memberBean.getBase_info().getSign());

        //是否是VIP:1普通VIP,2超级VIP
        if(memberBean.getIs_vip()==1){
            // is_vip 1 shows the VIP badge, 2 shows the super-VIP badge, and any other value, such
            // as 0, hides it. Every branch sets visibility so that a reused row does not keep an
            // old badge.
            holder.img_vip.setVisibility(View.VISIBLE);
            holder.img_vip.setBackgroundResource(R.mipmap.my_vip_x);
        }else if(memberBean.getIs_vip()==2){
            holder.img_vip.setVisibility(View.VISIBLE);
            holder.img_vip.setBackgroundResource(R.mipmap.svip_svip_x);
        }else{
            holder.img_vip.setVisibility(View.GONE);
        }

        //在线且不在通话中时才显示视频/语音入口
        boolean online = false;
        // online ends true only when is_login is "1" and is_call is not "1". For example, is_login
        // "1" with is_call "1" leaves it false, and the row gets the img_liao icon.
        if(memberBean.getIs_login().equalsIgnoreCase("1")){//在线
            //is_call为1表示通话中
            if(!memberBean.getIs_call().equalsIgnoreCase("1")){//未通话
                online = true;
            }
        }

        // Exactly one of the three icons is visible in every case. is_video "1" wins even when
        // is_voice is also "1", is_voice "1" alone shows the voice icon, and anything else, or a
        // member who is offline or in a call, shows img_liao.
        if(online){
            //is_video字符串 “1” 代表是视频
            if(memberBean.getMember_config().getIs_video().equals("1")){//视频
                holder.img_liao.setVisibility(View.GONE);
                holder.img_voice.setVisibility(View.GONE);
                holder.img_video.setVisibility(View.VISIBLE);
            }else{
                //is_voice字符串 “1” 代表是语音
                if(memberBean.getMember_config().getIs_voice().equals("1")){//语音
                    holder.img_voice.setVisibility(View.VISIBLE);
                    holder.img_video.setVisibility(View.GONE);
                    holder.img_liao.setVisibility(View.GONE);
                }else{
                    holder.img_video.setVisibility(View.GONE);
                    holder.img_voice.setVisibility(View.GONE);
                    holder.img_liao.setVisibility(View.VISIBLE);
                }
            }
        }else{
            holder.img_video.setVisibility(View.GONE);
            holder.img_voice.setVisibility(View.GONE);
            holder.img_liao.setVisibility(View.VISIBLE);
        }

        // The greeting icon comes from app-wide state in AppContext keyed by member id, so it
        // changes on screen only when this row is bound again, for example after
        // notifyDataSetChanged.
        if(AppContext.getInstance().isNotHi(memberBean.getMember_id())){
            holder.img_chat.setBackgroundResource(R.mipmap.home_hi_x);
        }else{
            holder.img_chat.setBackgroundResource(R.mipmap.home_hi_y);
        }
    }

    @Override
    public int getItemCount() {
        // mItems is never reassigned, so this is always the list size.
        return mItems == null ? 0 : mItems.size();
    }


    /**
     * Looks up all child views once per inflated row. bt_video and bt_chat are the click targets
     * wired in onCreateViewHolder.
     */
    class VH extends RecyclerView.ViewHolder {
        private ImageView imgAvatar, img_vip,img_chat,
                img_video,img_voice,img_liao;
        private TextView tvName, tv_address,tv_introduction;

        private RelativeLayout bt_video,bt_chat;

        public VH(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            img_vip = itemView.findViewById(R.id.img_vip);
            tv_address= itemView.findViewById(R.id.tv_address);

            tv_introduction = itemView.findViewById(R.id.tv_introduction);

            bt_video = itemView.findViewById(R.id.bt_video);
            bt_chat = itemView.findViewById(R.id.bt_chat);
            img_chat= itemView.findViewById(R.id.img_chat);

            img_video= itemView.findViewById(R.id.img_video);
            img_voice= itemView.findViewById(R.id.img_voice);
            img_liao= itemView.findViewById(R.id.img_liao);

        }
    }

    /**
     * Null until set; all three click targets ignore taps while it is null.
     */
    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public MemberBean getMemberBean(int position) {
        // The bounds check turns -1 or a stale position into null instead of an exception, so
        // callers must handle null.
        if (mItems.size()>position && position>=0){
            return mItems.get(position);
        }
        return null;
    }
}
