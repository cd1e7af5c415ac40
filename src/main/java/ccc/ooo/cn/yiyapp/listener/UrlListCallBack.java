/*
 * Callback for a list of URLs; onFailure still receives a list alongside its message.
 */
package ccc.ooo.cn.yiyapp.listener;

import java.util.List;

/**
 * 图片list结果回调
 */

public interface UrlListCallBack {
    void onSuccess(List<String> urlList);
    void onFailure(List<String> urlList, String msg);
}
