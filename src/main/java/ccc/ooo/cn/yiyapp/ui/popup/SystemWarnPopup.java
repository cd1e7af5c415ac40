/*
 * Shows a full-screen warning with the given text and a single button that closes it, and displays
 * it as soon as it is constructed. It takes no listener, so nothing is reported back to the
 * caller.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;

/**
 * 系统消息
 */
public class SystemWarnPopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;

    public SystemWarnPopup(Context context, String title) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_system_warn, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // The empty listener makes the backdrop consume taps, leaving the button or the back key
        // as the ways to close the popup.
        popupUntouchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        TextView tv_warn = (TextView)view.findViewById(R.id.tv_warn);
        // The title parameter fills the warning body view tv_warn.
        tv_warn.setText(title);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Full-screen, focusable popup with a transparent background; the empty dismiss listener
        // adds nothing.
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
