/*
 * Shows a full-screen notice with the given content text that closes only through its close or
 * confirm button.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;

public class FirstLoginPopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;

    /**
     * Building an instance is what displays the notice. Callers need no reference to close it,
     * since the buttons dismiss the inner window.
     */
    public FirstLoginPopup(Context mContext, String content) {
        super();
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_first_login, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        RelativeLayout untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        // The empty listener consumes taps on popup_untouch_rl, so tapping there does not dismiss
        // the notice.
        untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ImageView bt_close = view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        Button bt_sure = view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These override the focusable flag passed to the constructor above. The window takes no
        // focus and outside taps do not close it, leaving bt_close and bt_sure as the ways out.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Shown at the screen centre as soon as the constructor runs.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
