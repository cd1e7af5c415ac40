/*
 * Shows a full-screen update notice holding the given description. The type decides whether cancel
 * is shown and whether the window is focusable, outside-touchable and closed by the update button.
 * The update button reports the fixed string "update" to the listener; cancel reports nothing.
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
import ccc.ooo.cn.yiyapp.listener.PopupListener;

/**
 * 版本更新弹窗：显示更新说明，点“立即更新”回调 "update"。强制更新没有取消，返回键也关不掉。
 */
public class UpdatePopup extends PopupWindow {

    private View view;
    /**
     * The window actually shown; the button handlers dismiss it after the constructor has assigned
     * it.
     */
    private PopupWindow mPopupWindow;

    public UpdatePopup(Context context, Type type, String desc, PopupListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_update, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // The empty listener makes this layout clickable so taps on it are consumed and do
        // nothing.
        popupUntouchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(desc);

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        // Mandatory hides cancel, leaving update as the only button.
        bt_cancel.setVisibility(type == Type.Mandatory ? View.GONE : View.VISIBLE);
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
                // 强制更新时弹窗留在原处，直到新版本安装
                if (type == Type.Optional) {
                    mPopupWindow.dismiss();
                }
                // Callers tell the result apart by the exact string "update"; a null listener
                // makes the button do nothing for Mandatory.
                if (listener != null) {
                    listener.onResult("update");
                }
            }
        });

        // One flag drives three settings: for Mandatory the window is not focusable and not
        // outside-touchable, so it gets no back key and outside taps do not close it.
        boolean optional = type == Type.Optional;
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, optional);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setFocusable(optional);
        mPopupWindow.setOutsideTouchable(optional);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown from the constructor, so creating the object displays it.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Decides cancel visibility, window focus and whether update also closes the popup.
     */
    public enum Type {
        /** 强制更新 */
        Mandatory,
        /** 可选更新 */
        Optional
    }
}
