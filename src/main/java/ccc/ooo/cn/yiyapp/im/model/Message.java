/*
 * Base for chat messages that wrap one IM message. Subclasses implement showMessage in a fixed
 * order: first clearView on the recycled row, then an early return if checkRevoke shows a revoke
 * notice, then content added to getBubbleView or getCustomView, and finally showStatus. Both
 * getters run showPanel, which shows the sender's panel, the optional time header and the desc
 * line. hasTime defaults to false, so setHasTime must run before binding for the header to appear.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.utils.TimeUtil;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.text.MessageFormat;

/**
 * 消息数据基类，子类负责把各自的元素显示到聊天气泡中
 */
public abstract class Message {

    protected TIMMessage message;
    /**
     * 是否在该条消息上方显示时间
     */
    private boolean hasTime;
    /**
     * 发送失败等附加说明，显示在自己消息的下方
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     * @param context    显示消息的上下文
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 获取消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息到本地
     */
    public abstract void save();

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 和上一条消息相隔超过5分钟才显示时间，第一条（prev为空）总是显示
     */
    public void setHasTime(TIMMessage prev) {
        if (prev == null) {
            hasTime = true;
            return;
        }
        // Timestamps are in seconds: a message 400 seconds after the previous one shows a time,
        // while exactly 300 seconds does not.
        hasTime = message.timestamp() - prev.timestamp() > 300;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 从本地消息记录中删除
     */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    /**
     * 复用的条目先清空两侧气泡和自定义区域
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        // Content, click listeners and visibility of all four containers are reset, so a reused
        // row keeps nothing from its previous message; the getters below make one container
        // visible again.
        for (ViewGroup group : new ViewGroup[]{viewHolder.leftMessage, viewHolder.rightMessage, viewHolder.leftCustom, viewHolder.rightCustom}) {
            group.removeAllViews();
            group.setOnClickListener(null);
            group.setVisibility(View.GONE);
        }
    }

    /**
     * 按收发方向显示面板、时间和说明，返回气泡容器
     */
    public ViewGroup getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        showPanel(viewHolder);
        // Own messages go to the right-hand containers, received ones to the left.
        ViewGroup bubble = isSelf() ? viewHolder.rightMessage : viewHolder.leftMessage;
        bubble.setVisibility(View.VISIBLE);
        return bubble;
    }

    /**
     * 不带气泡背景的自定义区域（礼物、图片等卡片）
     */
    public ViewGroup getCustomView(ChatAdapter.ViewHolder viewHolder) {
        showPanel(viewHolder);
        ViewGroup custom = isSelf() ? viewHolder.rightCustom : viewHolder.leftCustom;
        custom.setVisibility(View.VISIBLE);
        return custom;
    }

    private void showPanel(ChatAdapter.ViewHolder viewHolder) {
        // The time text is set even when the header is hidden.
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        viewHolder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        // An empty or null desc hides the line, so text from a recycled row never lingers.
        if (StringUtils.isEmpty(desc)) {
            viewHolder.rightDesc.setVisibility(View.GONE);
        } else {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        }
    }

    /**
     * 气泡中的文字，自己的白字、对方的黑字
     */
    protected TextView newBubbleText(CharSequence text) {
        TextView tv = new TextView(AppContext.getContext());
        tv.setMinHeight((int) AppContext.getContext().getResources().getDimension(R.dimen.c21));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Text colour follows direction: white for own messages, black otherwise.
        tv.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        tv.setText(text);
        return tv;
    }

    /**
     * 整行不显示
     */
    public void hideView(ChatAdapter.ViewHolder viewHolder) {
        // Only the panels and header are hidden; the containers are not cleared here, so callers
        // run clearView first.
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
    }

    /**
     * 发送中显示进度，发送失败显示错误标记
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        // Any status other than Sending or SendFail hides both indicators.
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * 已撤回的消息只显示一行撤回提示
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        String revoke = getRevokeSummary();
        if (revoke == null) return false;
        // Both panels are hidden and the centred system line is reused for the notice, replacing
        // any time header.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(revoke);
        return true;
    }

    /**
     * @return 撤回提示，未撤回时为null
     */
    public String getRevokeSummary() {
        // Only HasRevoked yields a notice; every other status returns null.
        if (message.status() != TIMMessageStatus.HasRevoked) return null;
        String who = isSelf() ? AppContext.getContext().getString(R.string.chat_you)
                : FriendshipInfo.getInstance().getProfile(message.getSender()).getName();
        // A received message uses the cached profile name; an empty name falls back to the raw
        // sender id.
        if (StringUtils.isEmpty(who)) who = message.getSender();
        return MessageFormat.format(AppContext.getContext().getString(R.string.chat_content_revoke), who);
    }
}
