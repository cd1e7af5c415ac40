/*
 * Shows a full-screen prompt with close, cancel and confirm buttons, and displays it as soon as it
 * is constructed. Only confirm reports to the PopupListener, always with an empty string as the
 * result, before closing; close and cancel just close it.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;

public class SvipPopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;

    public SvipPopup(Context context, PopupListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_svip, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // The empty listener makes the backdrop clickable, so taps on it are consumed and do not
        // close the popup.
        popupUntouchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ImageView bt_close = (ImageView)view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the dismissal; with a null listener, confirm only
                // closes the popup.
                if(listener != null) {
                    listener.onResult("");
                }
                mPopupWindow.dismiss();
            }
        });

        // Full-screen and focusable; with the transparent background the back key also closes it,
        // without calling the listener.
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
