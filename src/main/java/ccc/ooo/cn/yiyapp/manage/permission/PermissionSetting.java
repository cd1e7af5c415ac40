/*
 * Builds the dialog shown when requested permissions were refused for good, offering to open the
 * app's system settings page. The permission names are converted to readable text and appended one
 * per line under a heading string. The settings service is obtained before the dialog is built so
 * both button listeners share it. The dialog is not cancelable: the positive button calls execute
 * on the service to open settings, and the negative one calls cancel.
 */
package ccc.ooo.cn.yiyapp.manage.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import ccc.ooo.cn.yiyapp.R;

import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * 权限设置执行者
 */
public final class PermissionSetting {

    /**
     * Used for resource strings, the settings service and the dialog itself; the caller in this
     * code passes the activity.
     */
    private final Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public void showSetting(List<String> permissions) {
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        String message = mContext.getString(R.string.qdszkqxgqxdfzwfwcgcz) + "\n" + TextUtils.join("\n", permissionNames);
        final SettingService settingService = AndPermission.permissionSetting(mContext);
        AlertDialog.newBuilder(mContext)
                .setCancelable(false)
                .setTitle(R.string.youqingtishi)
                .setMessage(message)
                .setPositiveButton(R.string.qushezhi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.execute();
                    }
                })
                .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.cancel();
                    }
                })
                .show();
    }
}
