/*
 * Binds a list of members to items that each show the first picture from the member's base info,
 * loaded with Glide. setDatas keeps the given list by reference and redraws. A tap on any item
 * reports position -1, an empty tag and a null holder to the listener, so the call itself does not
 * tell which member was tapped.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mClickListener;
    private List<MemberBean> mItems;

    public RecommendAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnRecommendClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        // The listener is set on the inflated view and never reads a holder position, which is why
        // the reported position is always -1.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(-1, "", null);
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Returns without binding when there is no list or the position is past its end, which
        // leaves the holder's previous image in place.
        if(mItems==null||mItems.size()<=position)return;
        MemberBean memberBean = mItems.get(position);
        // When a member has no pictures, the Glide request on img_thumb is cleared, so a recycled
        // holder does not keep another member's image.
        if(memberBean.getBase_info().getPictures()!=null &&memberBean.getBase_info().getPictures().size()>0){
            String path = memberBean.getBase_info().getPictures().get(0);
            Glide.with(mContext).load(path).into(holder.img_thumb);
        }else{
            Glide.with(mContext).clear(holder.img_thumb);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setDatas(List<MemberBean> datas) {
        mItems = datas;
        notifyDataSetChanged();
    }

    /**
     * Looks up its views once per inflated layout. Of these, only img_thumb is set by this
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;
        VideoView videoView;
        ImageView img_play;
        RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            videoView = (VideoView) itemView.findViewById(R.id.video_view);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }
}
