/*
 * Base for list conversations. Two conversations are equal when peer id and conversation type both
 * match, and hashCode uses the same two fields. The natural ordering puts the most recent last
 * message first.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

/**
 * 会话数据，按最后一条消息时间倒序排列
 */
public abstract class Conversation implements Comparable<Conversation> {

    /**
     * 会话对象标识（对方id）
     */
    protected String identify;
    protected TIMConversationType type;

    /**
     * @return 最后一条消息的时间（秒），没有消息为0
     */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    /**
     * 把该会话的消息全部设为已读
     */
    public abstract void readAllMessage();

    /**
     * 打开该会话的聊天界面
     */
    public abstract void navToDetail(Context context);

    public abstract String getLastMessageSummary();

    public abstract String getName();

    public abstract String getAvatarUrl();

    public String getIdentify() {
        return identify;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        // With a null identify, only the very same instance is equal, so such conversations never
        // match each other in contains or remove.
        return identify != null && identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * (identify == null ? 0 : identify.hashCode()) + (type == null ? 0 : type.hashCode());
    }

    @Override
    public int compareTo(Conversation another) {
        // Arguments are swapped to sort descending: times 200 and 100 put the 200 one first, and a
        // conversation with no messages (time 0) sorts last.
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }
}
