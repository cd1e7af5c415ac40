/*
 * Binds chat messages to list rows. Each row's views are looked up once into a ViewHolder stored
 * as the view's tag. The avatar on the sender's side is then loaded, and the Message fills its own
 * bubble through showMessage. loadAvatar is static and is also used by the conversation list for
 * its circular avatars.
 */
package ccc.ooo.cn.yiyapp.im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.model.FriendshipInfo;
import ccc.ooo.cn.yiyapp.im.model.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 聊天界面adapter，每条消息由{@link Message#showMessage}填充到ViewHolder
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private int resourceId;

    /**
     * @param context  聊天界面（消息点击时会转成ChatActivity）
     * @param resource 条目布局
     * @param objects  消息列表，由旧到新
     */
    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row already carries the ViewHolder set as its tag when it was first inflated,
        // so the findViewById lookups are skipped.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied against the list.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftMessage = view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = view.findViewById(R.id.rightMessage);
            viewHolder.leftCustom = view.findViewById(R.id.leftCustom);
            viewHolder.rightCustom = view.findViewById(R.id.rightCustom);
            viewHolder.leftPanel = view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = view.findViewById(R.id.rightPanel);
            viewHolder.sending = view.findViewById(R.id.sending);
            viewHolder.error = view.findViewById(R.id.sendError);
            viewHolder.systemMessage = view.findViewById(R.id.systemMessage);
            viewHolder.rightDesc = view.findViewById(R.id.rightDesc);
            viewHolder.leftAvatar = view.findViewById(R.id.leftAvatar);
            viewHolder.rightAvatar = view.findViewById(R.id.rightAvatar);
            // The recycled branch reads this tag back; without it, the cast there would yield
            // null.
            view.setTag(viewHolder);
        }
        // Avatar lookup and binding are skipped for a null item, and the reused view is returned
        // unchanged.
        Message data = getItem(position);
        if (data != null) {
            // 对方头像取聊天用户缓存，自己的取登录资料
            String avatar = data.isSelf() ? AppContext.getMemberBean().getAvatar()
                    : FriendshipInfo.getInstance().getProfile(data.getMessage().getSender()).getAvatarUrl();
            // Only the sender's side gets an image; the opposite panel is hidden later, when the
            // message shows itself through getBubbleView or getCustomView.
            loadAvatar(data.isSelf() ? viewHolder.rightAvatar : viewHolder.leftAvatar, avatar);
            // Each showMessage starts with clearView, because a recycled row may still hold
            // another message's children and click listeners.
            data.showMessage(viewHolder, getContext());
        }
        return view;
    }

    /**
     * 圆形头像，没有或加载失败时用默认头像
     */
    public static void loadAvatar(ImageView view, String url) {
        // The URL goes through AppConfig.checkURL first; the same default head image serves as
        // both placeholder and error image.
        Glide.with(view.getContext()).load(AppConfig.checkURL(url))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_other).error(R.drawable.head_other))
                .into(view);
    }

    /**
     * Holds one row's views, filled once on inflation. It is a non-static inner class, so each
     * instance keeps a reference to its adapter.
     */
    public class ViewHolder {
        public ViewGroup leftMessage;
        public ViewGroup rightMessage;
        public ViewGroup leftCustom;
        public ViewGroup rightCustom;
        public View leftPanel;
        public View rightPanel;
        public View sending;
        public View error;
        public TextView systemMessage;
        public TextView rightDesc;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
    }
}
