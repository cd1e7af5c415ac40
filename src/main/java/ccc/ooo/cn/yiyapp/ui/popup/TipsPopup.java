/*
 * Shows a full-screen tip whose background resource, body text and confirm-button label come from
 * the caller, and displays it as soon as it is constructed. Confirm reports an empty string to the
 * PopupListener and closes the popup, while close and cancel only close it. Every dismissal,
 * however it is triggered, runs the optional DialogCallBack, so on confirm the listener runs first
 * and the callback second.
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
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.PopupListener;

public class TipsPopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;

    /**
     * Delegates with no DialogCallBack, so the popup that is shown closes without a dismissal
     * callback.
     */
    public TipsPopup(Context context, int bgres, String btnString, String content, PopupListener listener) {
        new TipsPopup(context, bgres, btnString, content,listener, null);
    }

    public TipsPopup(Context context, int bgres, String btnString, String content, PopupListener listener, DialogCallBack dialogCallBack) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_tips, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // The empty listener makes the backdrop consume taps, so touching outside the card does
        // not close it.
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
        // The caller's text replaces the confirm label from the layout.
        bt_sure.setText(btnString);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismiss, so it runs ahead of the dialogCallBack
                // triggered from onDismiss.
                if(listener != null) {
                    listener.onResult("");
                }
                mPopupWindow.dismiss();
            }
        });

        TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        RelativeLayout bg_tips = (RelativeLayout) view.findViewById(R.id.bg_tips);
        // bgres is applied as the card's background resource; a value of 0 removes the background.
        bg_tips.setBackgroundResource(bgres);

        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onDismiss runs for close, cancel, confirm and back-key dismissals alike, so the callback
        // placed here fires on every way of closing the popup.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(dialogCallBack != null) {
                    dialogCallBack.onCallBack();
                }
            }
        });
        // Displayed immediately, centred, when the constructor finishes.
        mPopupWindow.showAtLocation(view,Gravity.CENTER, 0,0);
    }
}
