/*
 * Asks the user to update the app, then downloads and installs the package. showUpdateInfo stores
 * the URL and the force flag and shows a confirm dialog, and on a connection other than Wi-Fi it
 * asks a second time. Confirmation leads to checkPermission, which on API 23 and later requests
 * storage access through AndPermission before afterPermission hands the URL to AppInnerDownLoder.
 * installApk opens the saved file with the system installer. In forced mode, the cancel path of
 * either dialog, or a successful installer launch, exits the app.
 */
package ccc.ooo.cn.yiyapp.manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.listener.DialogCallBackDialog;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.dialog.UpdateVersionDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 应用程序更新工具包
 */

public class UpdateManager {

    private Context mContext;

    /**
     * Download URL stored by showUpdateInfo and read later by afterPermission.
     */
    String apkurl;
    /**
     * When true, cancelling exits the app, and installApk exits right after launching the
     * installer.
     */
    boolean isforce = false;
    private Dialog dialog;

    public UpdateManager(Context context) {
        this.mContext = context;

    }

    public void checkUpdate() {
           // Offers an optional update for a fixed package URL without comparing any version
           // first.
           showUpdateInfo("http://update.example/app.apk",false);
    }


    /***
     * 显示版本更新提示对话框
     *
     */
    public void showUpdateInfo(String url, final boolean ifForce) {
        // Kept in fields because the download and install steps run later, from dialog and
        // permission callbacks.
        apkurl=url;
        isforce=ifForce;

        /***
         *  构建提示版本更新对话框
         */
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(mContext);
        // The first callback either dismisses the dialog and clears the show-update flag, or exits
        // the app when the update is forced; the second callback proceeds with the update.
        updateVersionDialog.showPayType(ifForce, "", "有新的版本需要更新，是否现在更新", "取消", "更新", new DialogCallBackDialog() {
            @Override
            public void onCallBack(Dialog dialog) {
                if (!ifForce) {
                    dialog.dismiss();
                    AppContext.getInstance().setIsshowupdate(false);

                } else {
                    AppContext.AppExit();
                }
            }
        }, new DialogCallBackDialog() {
            @Override
            public void onCallBack(final Dialog dialog) {
                // The flag is cleared before branching, so it stays cleared whether the download
                // starts now or after the Wi-Fi warning.
                AppContext.getInstance().setIsshowupdate(false);
                // On Wi-Fi, the download starts with this dialog left as is. Otherwise the dialog
                // is dismissed and a second one asks whether to continue on the current network.
                if (NetworkUtils.isWifiConnected()) {
                    checkPermission();
                } else {
                    dialog.dismiss();
                    UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(mContext);
                    updateVersionDialog.showPayType(ifForce, "", "当前非wifi网络状态，是否继续更新?", "取消", "继续更新", new DialogCallBackDialog() {
                        @Override
                        public void onCallBack(Dialog dialog) {
                            if (!ifForce) {
                                dialog.dismiss();
                                AppContext.getInstance().setIsshowupdate(false);

                            } else {
                                AppContext.AppExit();
                            }
                        }
                    }, new DialogCallBackDialog() {
                        @Override
                        public void onCallBack(Dialog dialog) {
                            AppContext.getInstance().setIsshowupdate(false);
                            checkPermission();

                        }
                    });
                }


            }
        });

    }

    /***
     *
     * 安装新版本
     */
    private void installApk() {
        // Expects the download at DEFAULT_SAVE_FILE_PATH plus "app.apk". If the file is missing,
        // nothing happens, and a forced update does not exit.
        File apkfile = new File(AppConfig.DEFAULT_SAVE_FILE_PATH + "app.apk");
        if (!apkfile.exists()) {
            return;
        }
        installAPK(mContext, apkfile);
        // The exit comes after installAPK has called startActivity, so the installer has already
        // been launched.
        if (isforce) {
            AppContext.AppExit();
        }
    }

    private static void installAPK(final Context context, final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 (N), a file URI cannot be handed to another app, so a FileProvider
        // content URI with granted read access is used. The authority must match a provider
        // declared for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "ccc.ooo.cn.yiyapp.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, and NEW_TASK lets startActivity work from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 通过AndPermission检查存储权限。
     */
    private void checkPermission() {
        // Runtime permissions exist only from API 23, so on older versions the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(mContext)
                    .permission(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    ).rationale(new DefaultRationale()).
                    onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            afterPermission();
                        }
                    }).onDenied(new Action() {
                @Override
                public void onAction(List<String> permissions) {
                    // Only permanently denied permissions lead to the settings prompt; after any
                    // denial, afterPermission is not called, so the download does not start.
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        // 这些权限被用户总是拒绝。提示用户按照流程开启权限。
                        new PermissionSetting(mContext).showSetting(permissions);
                    }
                }
            }).start();
        } else {
            afterPermission();
        }
    }

    private void afterPermission() {
        // Starts downloading apkurl through AppInnerDownLoder, with "tabo" passed as given.
        AppInnerDownLoder.downLoadApk(mContext,apkurl,"tabo");
    }
}
