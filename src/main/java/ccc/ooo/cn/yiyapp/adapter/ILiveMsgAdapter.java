/*
 * Fills a ListView with chat messages, each row showing a sender name, a round avatar, a gift
 * image, a formatted song name and a count. The adapter keeps the caller's list itself rather than
 * a copy, so the caller changes that list and then notifies the adapter. Rows are reused through a
 * ViewHolder kept in each row's tag, and every row is disabled, so the list only displays.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.VideoMsg;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.MessageFormat;
import java.util.List;

public class ILiveMsgAdapter extends BaseAdapter {
    private Context context;
    private List<VideoMsg> chatMsgs;

    public ILiveMsgAdapter(Context context, List<VideoMsg> chatMsgs) {
        this.context = context;
        this.chatMsgs = chatMsgs;
    }

    @Override
    public int getCount() {
        return chatMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMsgs.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // False for every position, so no row can be clicked or selected.
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A reused row already carries the ViewHolder stored in its tag below; only a new row is
        // inflated and has its views looked up.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied, and the ListView supplies default layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ilive_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
            viewHolder.tv_toast = (TextView) convertView.findViewById(R.id.tv_toast);
            viewHolder.tv_nike_name = (TextView) convertView.findViewById(R.id.tv_nike_name);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
            viewHolder.tv_song_name = (TextView) convertView.findViewById(R.id.tv_song_name);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        }

        VideoMsg videoMsg = chatMsgs.get(position);
        // A null entry skips binding, so the row is returned as it stands.
        if (null != videoMsg) {

            viewHolder.tv_nike_name.setText(videoMsg.getName());
            // The song_ string is used as a MessageFormat pattern: its placeholder is filled with
            // the song name, and any single quote in it acts as MessageFormat quoting.
            viewHolder.tv_song_name.setText(MessageFormat.format(context.getString(R.string.song_),videoMsg.getSong_name()));
            // A count of 3 is shown as "x3".
            viewHolder.tv_num.setText("x"+videoMsg.getNum());

            Glide.with(context).load(videoMsg.getGift_img()).into(viewHolder.img_gift);

            // CircleCrop crops the avatar to a circle before it is drawn.
            Glide.with(context).load(videoMsg.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.img_head);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout ll_gift;
        TextView tv_toast;
        TextView tv_nike_name;
        ImageView img_head;
        ImageView img_gift;
        TextView tv_song_name;
        TextView tv_num;
    }
}
