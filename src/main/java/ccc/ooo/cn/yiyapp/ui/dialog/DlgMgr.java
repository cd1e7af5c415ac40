/*
 * Shows a one-button message dialog, unless there is no context or its activity is finishing.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import ccc.ooo.cn.yiyapp.R;

/**
 * 消息对话框
 */
public class DlgMgr {

    /**
     * 弹出只有确定按钮的消息框。context 为空或页面已关闭时不显示（房间关闭中 getContext() 会返回 null）
     */
    public static void showMsg(Context context, String msg) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // With a null click listener, the button still closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.queding, null)
                .show();
    }
}
