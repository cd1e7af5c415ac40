/*
 * Lists saved quick-reply texts and reports two actions per row to one OnItemClickListener. A tap
 * on the send area sends an empty tag, and a tap on the delete icon sends "delete". setDatas
 * copies the texts into the adapter's own list and redraws. Both listeners pass the row's current
 * adapter position and a null holder, so the listener has to look up the text by position.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速回复
 */
public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.VH> {
    private List<String> mItems = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public void setDatas(List<String> datas) {
        // Clearing before adding makes the call replace the rows instead of appending to them.
        mItems.clear();
        mItems.addAll(datas);
        notifyDataSetChanged();
    }

    public QuickReplyAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_quick_reply, parent, false);
        VH holder = new VH(view);
        // Attached once per created holder. The position is read when the row is tapped, and a
        // negative position means the holder is not bound to a row, so that tap is dropped.
        holder.bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && holder.getAdapterPosition() >= 0) {
                    listener.onItemClick(holder.getAdapterPosition(),"", null);
                }
            }
        });
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && holder.getAdapterPosition() >= 0) {
                    listener.onItemClick(holder.getAdapterPosition(),"delete", null);
                }
            }
        });
        return holder;
    }

    /**
     * Only one listener is kept, and it receives both send and delete taps. A later call replaces
     * it.
     */
    public void setOnSendClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final String content = mItems.get(position);
        holder.tv_content.setText(content);

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    class VH extends RecyclerView.ViewHolder{
        private LinearLayout bt_send;
        private TextView tv_content;
        private ImageView bt_delete;
        public VH(final View itemView) {
            super(itemView);

            bt_send = (LinearLayout) itemView.findViewById(R.id.bt_send);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            bt_delete = (ImageView) itemView.findViewById(R.id.bt_delete);
        }
    }
}
