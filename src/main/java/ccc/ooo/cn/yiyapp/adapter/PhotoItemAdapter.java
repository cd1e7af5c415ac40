/*
 * Shows images from a list of strings, where each string is either an address starting with "http"
 * or a local file path. A tap on an item's delete button goes to an OnItemClickListener with the
 * tag "delete". setData stores the given list itself, and getData returns that same list, so
 * changes made through getData show once the adapter is notified.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表适配器，本地路径或网络地址均可。
 */
public class PhotoItemAdapter extends RecyclerView.Adapter<PhotoItemAdapter.ItemHolder> {
    private OnItemClickListener mClickListener;
    List<String> items = new ArrayList<>();
    Context context;

    public PhotoItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The delete listener is set once per holder. It reads the adapter position at tap time
        // and ignores the negative position of a holder that is no longer bound.
        ItemHolder viewHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_list, parent, false), true);
        viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null && viewHolder.getAdapterPosition() >= 0) {
                    mClickListener.onItemClick(viewHolder.getAdapterPosition(),"delete", viewHolder);
                }
            }
        });
        return viewHolder;
    }
    public void setData(List<String> items){
        // Keeps the caller's list by reference, not a copy. A null list is accepted and gives a
        // count of zero.
        this.items = items;
        notifyDataSetChanged();
    }
    public List<String> getData(){
        return items;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        String path = items.get(position);
        // A null entry is passed to Glide as an empty string. A string with "http" at index 0
        // loads as a URL, which covers https too, and anything else is treated as a file path, so
        // "/data/x.jpg" becomes a file Uri.
        if (path == null) {
            Glide.with(context).load("").into(holder.img_photo);
        } else if (path.indexOf("http") == 0) {
            Glide.with(context).load(path).into(holder.img_photo);
        } else {
            Glide.with(context).load(Uri.fromFile(new File(path))).into(holder.img_photo);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;
        RelativeLayout bt_delete;

        public ItemHolder(View itemView, boolean isItem) {
            super(itemView);
            img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
            bt_delete = (RelativeLayout) itemView.findViewById(R.id.bt_delete);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }
}
