/*
 * Renders comments as ListView rows, each with avatar, nickname, sex badge, relative time and
 * content with expressions converted. getView reuses a recycled row through the ViewHolder stored
 * in its tag, or inflates a new row and caches its child views there. The first row also shows a
 * header with the total comment count. Taps on a commenter's user area go to the listener set by
 * setOnCircleItemClickListener, along with the row position.
 */
package ccc.ooo.cn.yiyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.CommentBean;
import ccc.ooo.cn.yiyapp.im.utils.TimeUtil;
import ccc.ooo.cn.yiyapp.listener.OnCircleItemClickListener;
import ccc.ooo.cn.yiyapp.utils.ExpressionUtil;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;

import com.tencent.qcloud.ui.CircleImageView;

import java.text.MessageFormat;
import java.util.List;

public class CircleCommentAdapter extends ArrayAdapter<CommentBean> {

    private OnCircleItemClickListener mClickListener;

    private int resourceId;
    /**
     * Scratch fields reused across getView calls. Each holds only the row currently being bound,
     * so no state carries from one row to the next.
     */
    private View view;

    /**
     * Ids equal positions, and hasStableIds returns true, so an id follows the position rather
     * than the comment.
     */
    public long getItemId(int position) {
        return position;
    }


    public CircleCommentAdapter(Context context, int textViewResourceId, List<CommentBean> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;

    }

    public class ViewHolder {

        public RelativeLayout rl_top_comment;
        public TextView tv_sender;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_comment_num;
        public CircleImageView img_head;
        public ImageView img_sex;
        public RelativeLayout rl_user;
        public LinearLayout ll_sex;
    }

    public void setOnCircleItemClickListener(OnCircleItemClickListener listener) {
        mClickListener = listener;
    }

    private ViewHolder viewHolder;

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated without a parent, so the row's root layout params are not resolved against
            // the ListView.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();

            viewHolder.rl_top_comment = (RelativeLayout) view.findViewById(R.id.rl_top_comment);
            viewHolder.tv_sender = (TextView) view.findViewById(R.id.tv_sender);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.img_head = (CircleImageView) view.findViewById(R.id.img_head);
            viewHolder.img_sex = (ImageView) view.findViewById(R.id.img_sex);
            viewHolder.rl_user = (RelativeLayout) view.findViewById(R.id.rl_user);
            viewHolder.ll_sex = (LinearLayout) view.findViewById(R.id.ll_sex);

            view.setTag(viewHolder);

        }
        // Guards against positions past the adapter's count. For those, the row is returned
        // without binding.
        if (position < getCount()) {
            // Set on every bind, replacing the listener of a recycled row, so the click carries
            // this row's position. The tag is "user", with 0 and null as the other arguments.
            viewHolder.rl_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onItemClick(position, "user", 0, null);
                        }

                }
            });

            CommentBean comment = getItem(position);

            if (comment != null) {
                // Only "1" selects the male styling; any other value, including an empty string,
                // gets the female styling. getSex() must not be null.
                if (comment.getSex().equals("1")) { //男
                    viewHolder.ll_sex.setBackgroundResource(R.drawable.solid_blue_r6);
                    viewHolder.img_sex.setBackgroundResource(R.mipmap.home_boy);
                } else {//女
                    viewHolder.ll_sex.setBackgroundResource(R.drawable.solid_red_r6);
                    viewHolder.img_sex.setBackgroundResource(R.mipmap.home_girl);
                }

                // The header appears only on the first row. For example, with 12 comments, row 0
                // shows the zxplk_k string formatted with 12 as its first argument.
                if (position == 0) {
                    viewHolder.rl_top_comment.setVisibility(View.VISIBLE);
                    viewHolder.tv_comment_num.setText(MessageFormat.format(getContext().getString(R.string.zxplk_k), getCount()));
                } else {
                    // Hidden explicitly, because a recycled row may have come from position 0.
                    viewHolder.rl_top_comment.setVisibility(View.GONE);
                }

                GlideImageUtil.loadCenterCropImage(getContext(), comment.getAvatar(), viewHolder.img_head);

                viewHolder.tv_sender.setText(comment.getNickname());
                // addtime must be a decimal number string, otherwise Long.valueOf throws
                // NumberFormatException.
                viewHolder.tv_time.setText(TimeUtil.getChatTimeStr(Long.valueOf(comment.getAddtime())));
                viewHolder.tv_content.setText(ExpressionUtil.getExpressionString(getContext(), comment.getContent(), true));
            }

        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
