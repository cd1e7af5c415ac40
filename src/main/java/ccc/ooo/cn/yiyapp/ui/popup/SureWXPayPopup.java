/*
 * Shows a full-screen popup that offers a download action and, when the config allows it, Alipay,
 * and reports the choice to a PopupListener as "download" or "zhifubao". The popup is displayed
 * from its constructor and closes itself after either choice or a backdrop tap. Alipay is reported
 * only after storage and phone-state permissions are granted. A denial leaves the popup open, and
 * a permanently denied permission opens the permission settings prompt.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SureWXPayPopup extends PopupWindow {

    private View view;
    /**
     * Displayed window; the click handlers read it when clicked, after it is assigned near the end
     * of the constructor.
     */
    private PopupWindow mPopupWindow;

    public SureWXPayPopup(Context context, PopupListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_sure_wx_pay, null);
        RelativeLayout popupUntouchRl = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        popupUntouchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Download needs no permission: the listener is called while the popup is still showing,
        // and only then is it dismissed.
        RelativeLayout rl_download = (RelativeLayout) view.findViewById(R.id.bt_download);
        rl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onResult("download");
                }
                mPopupWindow.dismiss();

            }
        });

        RelativeLayout rlzhifubao = (RelativeLayout) view.findViewById(R.id.bt_zhifubao);
        // The Alipay row appears only when alipay_switch equals "1", ignoring case; otherwise it
        // is removed and never gets a listener.
        if(AppContext.getConfig().getAlipay_switch().equalsIgnoreCase("1")) {
            rlzhifubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener call and the dismissal both sit inside onGranted, so nothing is
                    // reported until both permissions are held.
                    AndPermission.with(context)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                            .rationale(new DefaultRationale())
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (listener != null) {
                                        listener.onResult("zhifubao");
                                    }
                                    mPopupWindow.dismiss();
                                }
                            })
                            .onDenied(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Only a permanently denied permission leads to the settings
                                    // prompt; an ordinary denial does nothing more, and the popup
                                    // stays open.
                                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                        new PermissionSetting(context).showSetting(permissions);
                                    }
                                }
                            }).start();
                }
            });
        }
        else
        {
            rlzhifubao.setVisibility(View.GONE);
        }
        // Full-screen, focusable popup with a transparent background; the layout supplies the
        // visible backdrop.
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
        // Displayed immediately, centred, when the constructor finishes.
        mPopupWindow.showAtLocation(view,Gravity.CENTER, 0,0);
    }
}
