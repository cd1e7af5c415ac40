/*
 * Callback that receives the Dialog, so a handler can dismiss it; UpdateManager relies on this.
 */
package ccc.ooo.cn.yiyapp.listener;

import android.app.Dialog;

/**
 * 通用回调
 */

public interface DialogCallBackDialog {
    void onCallBack(Dialog dialog);
}
