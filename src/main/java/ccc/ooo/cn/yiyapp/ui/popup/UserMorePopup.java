/*
 * Shows a full-screen menu for a user's page with report, blacklist and cancel entries. Report and
 * blacklist each dismiss and then send a fixed string to the listener; cancel and a tap on the
 * blank area only dismiss. The blacklist label is picked once from isBlack.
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
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;

/**
 * 用户主页“更多”菜单：举报 -> "complain"，拉黑/移出黑名单 -> "blacklist"
 */
public class UserMorePopup extends PopupWindow {

    private View view;
    /**
     * The window actually shown; every click handler dismisses it.
     */
    private PopupWindow mPopupWindow;

    /**
     * isBlack 为 "1" 时对方已在黑名单，第二项显示“移出黑名单”
     */
    public UserMorePopup(Context context, String isBlack, PopupListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_user_more, null);
        // 点空白处关闭
        view.findViewById(R.id.popup_untouch_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // The listener is called without a null check, so callers must pass a non-null listener.
        view.findViewById(R.id.bt_complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                listener.onResult("complain");
            }
        });

        TextView bt_blacklist = (TextView) view.findViewById(R.id.bt_blacklist);
        // Only the exact string "1" shows the remove label; null or any other value shows the add
        // label, and "1".equals handles null.
        bt_blacklist.setText("1".equals(isBlack) ? R.string.views_blacklist_remove : R.string.views_blacklist_add);
        bt_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // The same "blacklist" result is sent for add and remove, so the caller must know
                // the current state to act.
                listener.onResult("blacklist");
            }
        });

        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Full-screen and focusable, so the back key reaches it.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
