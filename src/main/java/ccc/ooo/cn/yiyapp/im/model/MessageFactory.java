/*
 * Builds the Message subclass that matches the type of an IM message's first element. It returns
 * null for empty messages and unsupported types, so callers must handle null.
 */
package ccc.ooo.cn.yiyapp.im.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂：按第一个元素的类型生成对应的消息对象
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * @return 对应的消息，没有元素或类型不支持时为null
     */
    public static Message getMessage(TIMMessage message) {
        // Only element 0 decides the class; later elements play no part in the choice.
        if (message.getElementCount() <= 0) return null;
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case UGC:
                return new UGCMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
