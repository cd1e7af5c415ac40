/*
 * One-to-one conversation backed by an IM conversation. Peer id and type are copied at
 * construction, unread count and read marking go through TIMConversationExt, and name and avatar
 * come from the profile cache. The list time and summary depend on lastMessage, which stays null
 * until setLastMessage is called.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;

import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;


/**
 * 单聊会话
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // type and identify feed Conversation's equals, hashCode and navToDetail, so two wrappers
        // of the same peer and type count as the same conversation.
        type = conversation.getType();
        identify = conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    /**
     * 最后一条消息由会话列表经 updateMessage 设置（信令等不显示的消息不设置）
     */
    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public long getLastMessageTime() {
        // No last message gives time 0, which sorts this conversation after every one that has a
        // message.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        new TIMConversationExt(conversation).setReadMessage(null, null);
    }

    @Override
    public void navToDetail(Context context) {
        ChatActivity.navToChat(context, identify, type);
    }

    @Override
    public String getLastMessageSummary() {
        // Without a last message the summary is an empty string, not null.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public String getName() {
        String name = FriendshipInfo.getInstance().getProfile(identify).getName();
        // An empty or null profile name falls back to the peer id.
        return StringUtils.isEmpty(name) ? identify : name;
    }

    @Override
    public String getAvatarUrl() {
        return FriendshipInfo.getInstance().getProfile(identify).getAvatarUrl();
    }
}
