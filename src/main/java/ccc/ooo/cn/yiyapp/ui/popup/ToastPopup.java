/*
 * Builds and immediately shows a full-screen, focusable prompt with one message and up to two
 * buttons. Every constructor funnels into the six-argument one, which fills the text, hides or
 * shows cancel by type, wires the clicks and shows the window centred. OK dismisses and then runs
 * the optional callback; cancel only dismisses. The window on screen is the inner mPopupWindow,
 * not this instance.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;

/**
 * 通用提示弹窗：一段文字 + 确定/取消，点确定回调 DialogCallBack
 */
public class ToastPopup extends PopupWindow {

    private View view;
    /**
     * The window actually shown. The click handlers read it; they can only fire after the
     * constructor assigns it as its last steps.
     */
    private PopupWindow mPopupWindow;

    /**
     * 只有确定按钮的提示
     */
    public ToastPopup(Context context, String content) {
        // A message alone gives NO_CANCEL and a null callback, so OK simply closes the prompt.
        this(context, content, Type.NO_CANCEL, null);
    }

    public ToastPopup(Context context, String content, DialogCallBack dialogCallBack) {
        // Passing a callback defaults to HAS_CANCEL, so the user can decline.
        this(context, content, Type.HAS_CANCEL, dialogCallBack);
    }

    public ToastPopup(Context context, String content, Type type, DialogCallBack dialogCallBack) {
        // The cancel label is always R.string.quxiao; the OK label becomes R.string.views_delete
        // only for CONFIRM_DEL and R.string.queding otherwise.
        this(context, content, type, context.getString(R.string.quxiao),
                context.getString(type == Type.CONFIRM_DEL ? R.string.views_delete : R.string.queding), dialogCallBack);
    }

    /**
     * cancelText / okText 替换两个按钮的文字
     */
    public ToastPopup(Context context, String content, Type type, String cancelText, String okText, DialogCallBack dialogCallBack) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_toast, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // The empty listener makes this layout clickable, so taps on it are consumed here and do
        // nothing.
        popupUntouchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        tv_toast.setText(content);

        RelativeLayout bt_cancel = (RelativeLayout) view.findViewById(R.id.bt_cancel);
        // NO_CANCEL 只留确定按钮
        bt_cancel.setVisibility(type == Type.NO_CANCEL ? View.GONE : View.VISIBLE);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without running the callback.
                mPopupWindow.dismiss();
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(cancelText);

        RelativeLayout bt_sure = (RelativeLayout) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is dismissed before the callback runs, and a null callback leaves OK
                // as a plain close.
                mPopupWindow.dismiss();
                if (dialogCallBack != null) {
                    dialogCallBack.onCallBack();
                }
            }
        });
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setText(okText);
        // CONFIRM_DEL also turns the OK text red, on top of the delete label chosen earlier.
        if (type == Type.CONFIRM_DEL) {
            tv_sure.setTextColor(Color.RED);
        }

        // Full-screen window; the last argument makes it focusable so it receives key input.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        // Lets the window work with the soft keyboard and resize when the keyboard appears.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown from the constructor, so creating the object displays it.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Chooses whether cancel is visible and which label and colour the OK button gets.
     */
    public enum Type {
        /** 只有确定 */
        NO_CANCEL,
        /** 确认删除：确定按钮为红色“删除” */
        CONFIRM_DEL,
        /** 确定 + 取消 */
        HAS_CANCEL
    }
}
