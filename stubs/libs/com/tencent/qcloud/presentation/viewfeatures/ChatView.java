/*
 * Stand-in for the Tencent IM demo presentation library (com.tencent.qcloud.presentation), over the IM stand-in.
 */
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/** 聊天界面 */
public interface ChatView {

    /** 显示一条新消息；null 只重绘 */
    void showMessage(TIMMessage message);

    /** 显示历史消息，新的在前 */
    void showMessage(List<TIMMessage> messages);

    /** 显示撤回的消息 */
    void showRevokeMessage(TIMMessageLocator timMessageLocator);

    /** 清除所有消息 */
    void clearAllMessage();

    /** 发送消息成功 */
    void onSendMessageSuccess(TIMMessage message);

    /** 发送消息失败 */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    /** 发送图片消息 */
    void sendImage();

    /** 发送照片消息 */
    void sendPhoto();

    /** 发送文字消息 */
    void sendText();

    /** 查看联系方式 */
    void seeContact(String type);

    /** 发送文件 */
    void sendFile();

    /** 开始发送语音消息 */
    void startSendVoice();

    /** 结束发送语音消息 */
    void endSendVoice();

    /** 取消发送语音消息 */
    void cancelSendVoice();

    /** 发送小视频消息 */
    void sendVideo(String fileName);

    /** 语音通话 */
    void requestVoice();

    /** 视频通话 */
    void requestVideo();

    /** 送礼物 */
    void openGiftView();

    /** 正在发送（输入状态） */
    void sending();

    /** 显示草稿 */
    void showDraft(TIMMessageDraft draft);

    /** 录制小视频 */
    void videoAction();

    /** 提示 */
    void showToast(String msg);
}
