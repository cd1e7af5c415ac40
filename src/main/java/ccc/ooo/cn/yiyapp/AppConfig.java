/*
 * Resolves the server base URL and the app's local save directories. init must run before any of
 * the three static paths are read, because they stay null until it does. getMainURL reads a string
 * resource through AppContext, so it also needs the application to exist. checkURL builds on
 * getMainURL to turn relative paths into full URLs.
 */
package ccc.ooo.cn.yiyapp;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;

/**
 * 应用程序配置：服务端地址、本地保存目录
 */
public class AppConfig {

    /** 覆盖服务端地址的系统属性 */
    public static final String MAIN_URL_PROPERTY = "yiyapp.main_url";

    //默认存放文件的路径（以分隔符结尾）
    public static String DEFAULT_SAVE_FILE_PATH;
    //默认存放图片的路径
    public static String DEFAULT_SAVE_IMAGE_PATH;
    //默认存放音频的路径
    public static String DEFAULT_SAVE_MUSIC_PATH;

    /**
     * 由 AppContext.onCreate 调用：在应用的外部文件目录（没有时用缓存目录）下建立保存目录
     */
    static void init(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the
        // app-private cache directory is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getCacheDir();
        }
        DEFAULT_SAVE_FILE_PATH = makeDir(new File(root, "yiyapp"));
        DEFAULT_SAVE_IMAGE_PATH = makeDir(new File(root, "yiyapp" + File.separator + "image"));
        DEFAULT_SAVE_MUSIC_PATH = makeDir(new File(root, "yiyapp" + File.separator + "music"));
    }

    private static String makeDir(File dir) {
        // The mkdirs result is ignored, and it is also false when the directory already exists.
        // The path is returned either way, with a trailing separator so callers can append file
        // names directly.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 服务端地址：字符串资源 main_url，系统属性 yiyapp.main_url 优先
     */
    public static String getMainURL() {
        String url = System.getProperty(MAIN_URL_PROPERTY);
        if (StringUtils.isEmpty(url)) {
            url = AppContext.getContext().getString(R.string.main_url);
        }
        return url;
    }

    /**
     * 头像等地址修正：相对路径前加上服务端地址
     */
    public static String checkURL(String url) {
        if (StringUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Adds a slash only when one is missing. "/img/a.png" becomes base + "/img/a.png", and
        // "img/a.png" becomes base + "/" + "img/a.png".
        return getMainURL() + (url.startsWith("/") ? "" : "/") + url;
    }
}
