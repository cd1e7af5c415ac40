/*
 * Popup outcome callback; ActionManage's handlers ignore the string and react only to the call.
 */
package ccc.ooo.cn.yiyapp.listener;

/**
 *  弹窗结果监听器
 */

public interface PopupListener {
    void onResult(String result);
}
