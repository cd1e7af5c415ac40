/*
 * Downloads an APK over HTTP on a background thread while a non-cancelable progress dialog shows
 * the percentage. It then hands the file to the system package installer, or shows a failure
 * toast. The dialog is created on the calling thread, and every later dialog update is posted
 * through a Handler on the main looper, so the worker thread never touches views. installApk picks
 * a FileProvider URI or a plain file URI depending on the Android version.
 */
package ccc.ooo.cn.yiyapp.manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.R;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用内下载新版本安装包，下载完成后调起安装
 */
public class AppInnerDownLoder {

    /**
     * 显示下载进度，文件保存为 AppConfig.DEFAULT_SAVE_FILE_PATH + name + ".apk"
     */
    public static void downLoadApk(final Context context, final String url, final String name) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(context.getString(R.string.views_downloading));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(AppConfig.DEFAULT_SAVE_FILE_PATH + name + ".apk");
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    file.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // This is -1 when the server sends no length. In that case the loop below
                    // posts no progress, and the bar stays at 0 until the download finishes.
                    final int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        long done = 0;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                // Computed in long so done * 100 cannot overflow: 500,000 of
                                // 2,000,000 bytes gives 25.
                                final int percent = (int) (done * 100 / total);
                                // Posts once for each read of up to 8192 bytes.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final values.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (success) {
                            installApk(context, file);
                        } else {
                            ToastUtils.showShort(R.string.views_download_failed);
                        }
                    }
                });
            }
        }).start();
    }

    private static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N, passing a file URI to another app throws, so the file goes through the
        // FileProvider with a read grant flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "ccc.ooo.cn.yiyapp.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
