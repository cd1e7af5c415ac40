/*
 * Upload outcome callback where onSuccess gets a URL and onFail a message.
 */
package ccc.ooo.cn.yiyapp.listener;

/**
 * 视频上传结果回调
 */
public interface UploadListener {
    void onSuccess(String url);

    void onFail(String msg);
}
