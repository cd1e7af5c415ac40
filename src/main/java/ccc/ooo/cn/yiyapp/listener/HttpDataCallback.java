/*
 * Network callback where onResult gets a parsed Result and onError only a String.
 */
package ccc.ooo.cn.yiyapp.listener;

import ccc.ooo.cn.yiyapp.entity.Result;

/**
 * 网络访问结果回调(Handle方式)
 */

public interface HttpDataCallback {
    void onResult(Result result);
    void onError(String result);
}
