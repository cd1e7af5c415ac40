/*
 * Binds each conversation to a list row with name, circular avatar, last-message summary,
 * formatted time and an unread badge, reusing the recycled view when one is given.
 */
package ccc.ooo.cn.yiyapp.im.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.model.Conversation;
import ccc.ooo.cn.yiyapp.im.utils.TimeUtil;

import java.util.List;

/**
 * 会话列表adapter：头像、名称、最后一条消息摘要、时间和未读数
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {

    private final int resourceId;

    public ConversationAdapter(Context context, int resource, List<Conversation> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are found by id on every bind, since no holder is cached.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        Conversation data = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(data.getName());
        ChatAdapter.loadAvatar(view.findViewById(R.id.avatar), data.getAvatarUrl());
        ((TextView) view.findViewById(R.id.tv_content)).setText(data.getLastMessageSummary());
        ((TextView) view.findViewById(R.id.tv_time)).setText(TimeUtil.getTimeStr(data.getLastMessageTime()));
        long unread = data.getUnreadNum();
        TextView unreadView = view.findViewById(R.id.tv_num);
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // when the count drops to zero.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        // Counts above 99 are capped: 100 shows "99+" and 7 shows "7". The text is set even when
        // the badge is hidden.
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return view;
    }
}
