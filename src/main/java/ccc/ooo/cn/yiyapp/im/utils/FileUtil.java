/*
 * Static helpers that place chat files in the app cache directory: temp files for captures, named
 * cache paths for downloads, and local copies of picked content. getFilePath turns a picked uri
 * into a readable path. It uses a file uri's path directly and copies a content uri into the cache
 * under its display name.
 */
package ccc.ooo.cn.yiyapp.im.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import ccc.ooo.cn.yiyapp.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天用到的文件：缓存目录、临时文件、选取文件的路径
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public enum FileType {
        IMG,
        AUDIO,
        VIDEO,
        FILE,
    }

    /**
     * 外部缓存目录，不可用时用内部缓存目录
     */
    private static File getCacheDir() {
        // The external cache can be null when shared storage is unavailable, and the internal
        // cache is used then.
        File dir = AppContext.getContext().getExternalCacheDir();
        return dir != null ? dir : AppContext.getContext().getCacheDir();
    }

    /**
     * 在缓存目录下建一个临时文件
     *
     * @return 失败返回null
     */
    public static File getTempFile(FileType type) {
        try {
            // The enum name becomes the prefix and a null suffix gives ".tmp", e.g. a name
            // starting VIDEO and ending .tmp.
            return File.createTempFile(type.toString(), null, getCacheDir());
        } catch (IOException e) {
            Log.e(TAG, "create temp file failed:" + e);
            return null;
        }
    }

    public static String getCacheFilePath(String fileName) {
        return new File(getCacheDir(), fileName).getAbsolutePath();
    }

    /**
     * 公共目录（如下载目录）下是否已有该文件
     */
    public static boolean isFileExist(String fileName, String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), fileName).exists();
    }

    /**
     * 选取结果的路径：file直接取路径，content把内容复制到缓存目录
     *
     * @return 失败返回null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Timestamp fallback, used when the provider gives no usable name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the last path segment, and the checks reject empty, "." and
                // "..", so the copy lands directly in the cache directory.
                String displayName = new File(cursor.getString(0)).getName();
                if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                    name = displayName;
                }
            }
        } catch (RuntimeException e) {
            // A failed name query is only logged, and the fallback name is kept.
            Log.e(TAG, "query name failed:" + e);
        }
        File file = new File(getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + uri + " failed:" + e);
            return null;
        }
        // A cache file that already has the same name is overwritten by the copy.
        return file.getAbsolutePath();
    }
}
