/*
 * Single no-argument callback, so implementers must fetch the text to send themselves.
 */
package ccc.ooo.cn.yiyapp.listener;

/**
 * 弹幕聊天发送文本消息监听器
 */
public interface ContentInputListener {
    void sendText();
}
