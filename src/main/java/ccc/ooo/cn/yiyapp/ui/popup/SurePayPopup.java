/*
 * Shows a full-screen confirmation popup with a message from the caller and a confirm button
 * labelled from R.string.zhifu, and displays it as soon as it is constructed. Confirming closes
 * the popup and then runs the DialogCallBack, while cancelling or tapping the backdrop only closes
 * it.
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

public class SurePayPopup extends PopupWindow {

    private View view;
    /**
     * Displayed window; the handlers read it when clicked, after the assignment below.
     */
    private PopupWindow mPopupWindow;

    public SurePayPopup(Context context, String toast,DialogCallBack callBack) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_toast, null);
        // A backdrop tap closes the popup without running the callback.
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        popupUntouchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        TextView tv_toast = (TextView)view.findViewById(R.id.tv_toast);
        tv_toast.setText(toast);
        RelativeLayout rl_cancel = (RelativeLayout) view.findViewById(R.id.bt_cancel);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        RelativeLayout rl_sure = (RelativeLayout) view.findViewById(R.id.bt_sure);
        rl_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is already dismissed when onCallBack runs; with a null callback,
                // confirm behaves like cancel.
                mPopupWindow.dismiss();
                if(callBack != null) {
                    callBack.onCallBack();
                }
            }
        });

        // Replaces the confirm label from the layout with the R.string.zhifu text.
        TextView tv_sure = (TextView)view.findViewById(R.id.tv_sure);
        tv_sure.setText(context.getString(R.string.zhifu));

        // Full-screen and focusable with a transparent background, so the layout's backdrop fills
        // the screen; the empty dismiss listener adds no behaviour.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopupWindow.showAtLocation(view,Gravity.CENTER, 0,0);
    }
}
