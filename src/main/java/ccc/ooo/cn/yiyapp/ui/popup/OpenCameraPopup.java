/*
 * Shows a full-screen prompt as soon as it is constructed. Its confirm button requests the camera
 * and microphone permissions through AndPermission and then closes the prompt, while the close
 * icon only dismisses it. As in the other popups of this package, the window on screen is the
 * PopupWindow created in the constructor and held in mPopupWindow, not the instance itself. The
 * outcome of the request is reported after the prompt is gone: a toast on success, or the system
 * settings prompt for permissions the user has refused for good.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.Manifest;
import android.content.Context;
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

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;

import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class OpenCameraPopup extends PopupWindow {

    /**
     * The displayed window. The handlers registered above its assignment use it only when clicked,
     * after the constructor has set it.
     */
    private PopupWindow mPopupWindow;
    private View view;

    public OpenCameraPopup(Context context) {

        view = LayoutInflater.from(context).inflate(R.layout.popup_open_camera, null);

        RelativeLayout button = (RelativeLayout) view.findViewById(R.id.popup_untouch_rl);
        // An empty listener makes this layout clickable, so taps on it are consumed and do
        // nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView bt_close = (ImageView) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both permissions go in one request, with DefaultRationale as the library's
                // rationale handler.
                AndPermission.with(context)
                        .permission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                        .rationale(new DefaultRationale())
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastUtils.showShort("已开启成功");
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Only permissions the user has refused for good lead to the
                                // settings prompt; an ordinary denial does nothing more here.
                                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                    // 这些权限被用户总是拒绝。
                                    new PermissionSetting(context).showSetting(permissions);
                                }
                            }
                        })
                        .start();

                // The popup closes right after the request starts, not when it finishes. The
                // granted and denied callbacks use context rather than this popup, so they do not
                // depend on it still being shown.
                mPopupWindow.dismiss();
            }
        });

        //View当前PopupWindow的宽和高
        mPopupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        // With clipping off, the window may extend beyond the screen bounds.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置PopupWindow关闭监听
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }


}
