/*
 * Callback for a list of Videos; on failure, a list and an error message are both delivered.
 */
package ccc.ooo.cn.yiyapp.listener;

import ccc.ooo.cn.yiyapp.entity.Videos;

import java.util.List;

/**
 * 视频list结果回调
 */

public interface VideosListCallBack {
    void onSuccess(List<Videos> videosList);
    void onFailure(List<Videos> videosList, String msg);
}
