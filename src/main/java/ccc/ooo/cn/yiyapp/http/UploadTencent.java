/*
 * Uploads local files one at a time on a single daemon thread and returns server URLs on the main
 * thread. The single-file and list methods all funnel into upload(), which streams the file with
 * RemoteService.open and response and reads the URL from datas. The executor has one thread, so
 * uploads from every caller run strictly in submission order. A list upload stops at its first
 * failure and reports the URLs gathered so far. No member_id or token is attached.
 */
package ccc.ooo.cn.yiyapp.http;

import android.os.Handler;
import android.os.Looper;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.listener.UploadListener;
import ccc.ooo.cn.yiyapp.listener.UrlListCallBack;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传
 * 文件内容作为请求体 POST 到 AppConfig.getMainURL() + "/upload?name=文件名", 服务端保存后返回
 * {"code":"0","datas":"文件地址"}。回调都在主线程; 已经是 http 地址的不再上传, 原样返回。
 */
public class UploadTencent {

    /**
     * Created lazily. The synchronized getInstance keeps it a single instance.
     */
    private static UploadTencent instance;

    /**
     * A single thread serialises all uploads. It reuses RemoteService's daemon factory, so the
     * thread carries that class's name.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(RemoteService::daemon);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UploadTencent getInstance() {
        if (instance == null) {
            instance = new UploadTencent();
        }
        return instance;
    }

    /** 上传图片 */
    public void uploadPhoto(String localPath, UploadListener listener) {
        // The request is identical for photos and audio. Only the file name differs.
        uploadOne(localPath, listener);
    }

    /** 上传语音 */
    public void uploadAudios(String localPath, UploadListener listener) {
        uploadOne(localPath, listener);
    }

    /** 上传多张图片, 按顺序返回地址 */
    public void uploadPhotoList(List<String> localPaths, UrlListCallBack callBack) {
        // The same path as uploadVideosList. Order is preserved because the paths are uploaded
        // sequentially.
        uploadList(localPaths, callBack);
    }

    /** 上传多个视频, 按顺序返回地址 */
    public void uploadVideosList(List<String> localPaths, UrlListCallBack callBack) {
        uploadList(localPaths, callBack);
    }

    /**
     * The listener is called unconditionally, unlike RemoteService callbacks, so it must not be
     * null.
     */
    private void uploadOne(final String localPath, final UploadListener listener) {
        executor.execute(() -> {
            try {
                final String url = upload(localPath);
                handler.post(() -> listener.onSuccess(url));
            } catch (Exception e) {
                // Messages are "HTTP <status>" from response() or the server's msg. An exception
                // without a message falls back to the default text.
                final String msg = e.getMessage() == null ? "上传失败" : e.getMessage();
                handler.post(() -> listener.onFail(msg));
            }
        });
    }

    private void uploadList(final List<String> localPaths, final UrlListCallBack callBack) {
        // The list is copied on the caller's thread, so later edits to the caller's list do not
        // change what is uploaded.
        final List<String> paths = new ArrayList<>(localPaths);
        executor.execute(() -> {
            final List<String> urls = new ArrayList<>();
            try {
                // Sequential, and it stops at the first exception. An empty list reaches onSuccess
                // with an empty list and makes no network call.
                for (String path : paths) {
                    urls.add(upload(path));
                }
                handler.post(() -> callBack.onSuccess(urls));
            } catch (Exception e) {
                final String msg = e.getMessage() == null ? "上传失败" : e.getMessage();
                // Carries the URLs uploaded before the failure. With three paths where the second
                // fails, the list holds one URL.
                handler.post(() -> callBack.onFailure(urls, msg));
            }
        });
    }

    private String upload(String localPath) throws IOException {
        // Already-remote entries are returned unchanged, so a list mixing old URLs and new local
        // files keeps every position.
        if (localPath.startsWith("http://") || localPath.startsWith("https://")) {
            return localPath;
        }
        File file = new File(localPath);
        // Only the file's name is sent, URL-encoded, never its directory: "/sdcard/a b.jpg" is
        // sent as name=a+b.jpg.
        String url = AppConfig.getMainURL() + "/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection connection = RemoteService.open(url, "application/octet-stream");
        try {
            // Sets Content-Length to the file size. A missing file reports 0 here, then
            // FileInputStream throws and the upload fails.
            connection.setFixedLengthStreamingMode(file.length());
            // Copies 8 KB at a time so the whole file is never held in memory. Both streams close
            // before the response is read.
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // A non-200 status throws from response before any JSON is parsed.
            JsonObject root = new JsonParser().parse(RemoteService.response(connection)).getAsJsonObject();
            // Any code other than "0" becomes an IOException. Its message is the server's msg if
            // present, and it reaches onFail or onFailure.
            if (!"0".equals(root.get("code").getAsString())) {
                throw new IOException(root.has("msg") ? root.get("msg").getAsString() : "上传失败");
            }
            // datas holds the stored file's address as a plain string.
            return root.get("datas").getAsString();
        } finally {
            connection.disconnect();
        }
    }
}
