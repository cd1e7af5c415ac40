/*
 * Static helpers for an assortment of tasks: throttling clicks and requests, splitting Chinese
 * postal addresses with a regex, copying files and measuring sizes, formatting time and numbers,
 * resolving a Uri to a path, keeping a persisted device UUID, detecting emoji, clipboard and
 * settings shortcuts, and random sampling. The three throttles share one synchronized pass method
 * over the lastTimes array, each using its own slot. Apart from the shared Random and the UUID
 * stored through AppContext, the remaining helpers keep no state.
 */
package ccc.ooo.cn.yiyapp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import ccc.ooo.cn.yiyapp.AppContext;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class MyUtils {

    //防爆点间隔
    private static final long CLICK_INTERVAL = 1000;
    //定时请求最小间隔（定时器每 60 秒一次）
    private static final long REQUEST_INTERVAL = 30 * 1000;
    //视频请求最小间隔
    private static final long REQUEST_VIDEO_INTERVAL = 3000;

    //上次通过的时间：点击、定时请求、视频请求
    private static final long[] lastTimes = new long[3];

    /**
     * Shared by getRandom and randomElement.
     */
    private static final Random RANDOM = new Random();

    /**
     * 距上次通过不足 interval 毫秒返回 false，否则记下本次时间
     */
    private static synchronized boolean pass(int which, long interval) {
        // All slots start at 0, so the first call for each slot always passes.
        long now = System.currentTimeMillis();
        // A refused call does not update the slot, so repeated taps do not extend the wait: taps
        // at T, T+500 ms and T+1000 ms give true, false, true.
        if (now - lastTimes[which] < interval) {
            return false;
        }
        lastTimes[which] = now;
        return true;
    }

    /**
     * 防爆点：距上次点击不足 1 秒返回 false
     */
    public static boolean canClick() {
        return pass(0, CLICK_INTERVAL);
    }

    /**
     * 定时请求节流：距上次请求不足 30 秒返回 false
     */
    public static boolean canRequest() {
        return pass(1, REQUEST_INTERVAL);
    }

    /**
     * 视频请求节流：距上次请求不足 3 秒返回 false
     */
    public static boolean canRequestVideo() {
        return pass(2, REQUEST_VIDEO_INTERVAL);
    }

    /**
     * 解析地址，得到 province、city、county、town、village（直辖市没有 province）
     */
    public static List<Map<String, String>> addressResolution(String address) {
        // Named groups split the address from coarsest to finest part; city is the only group
        // without ?, so a match needs one of its endings.
        String regex = "(?:中国)?(?<province>[^省]+自治区|.*?省|.*?行政区)?(?<city>[^市]+自治州|.*?地区|.*?行政单位|.+盟|市辖区|.*?市|.*?县)(?<county>[^县]+县|.+?区|.+市|.+旗|.+海域|.+岛)?(?<town>[^区]+区|.+镇)?(?<village>.*)";
        List<Map<String, String>> list = new ArrayList<>();
        if (StringUtils.isEmpty(address)) {
            return list;
        }
        Matcher m = Pattern.compile(regex).matcher(address);
        // Each match adds one row. Groups that took no part become empty strings, and
        // LinkedHashMap keeps the key order from province to village.
        while (m.find()) {
            Map<String, String> row = new LinkedHashMap<>();
            String[] keys = {"province", "city", "county", "town", "village"};
            for (String key : keys) {
                String value = m.group(key);
                row.put(key, value == null ? "" : value.trim());
            }
            list.add(row);
        }
        return list;
    }

    public static boolean checkApkExist(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The lookup throws NameNotFoundException when the package is absent, which gives
            // false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isApp(Context context, String packageName) {
        return checkApkExist(context, packageName);
    }

    public static boolean copyFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        // FileOutputStream creates or overwrites newPath, and a missing parent directory raises an
        // IOException that returns false. Both streams close on every path.
        try (InputStream in = new FileInputStream(oldFile); OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从字符串中删除第一次出现的子串
     */
    public static String deleteStrFromStr(String src, String part) {
        if (StringUtils.isEmpty(src) || StringUtils.isEmpty(part)) {
            return src;
        }
        int index = src.indexOf(part);
        if (index < 0) {
            return src;
        }
        return src.substring(0, index) + src.substring(index + part.length());
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024: 1023 gives "1023B" and 1536 gives "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory counts as 0 bytes.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 保留两位小数
     */
    public static String formatSave2zero(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 秒数格式化为 mm:ss（超过一小时为 HH:mm:ss）
     */
    public static String formatTimeS(long seconds) {
        // 3725 s gives 01:02:05 and 125 s gives 02:05.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * [min, max] 之间的随机数
     */
    public static int getRandom(int min, int max) {
        // Both ends are inclusive: (1, 3) draws nextInt(3) and adds 1. max must be at least min,
        // or nextInt throws IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris and Uris without a scheme already carry the filesystem path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other schemes query the media DATA column; the result is null when the provider has no
        // row or lacks the column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        }
        return path;
    }

    /**
     * 设备标识：首次生成后保存在本地属性中
     */
    public static String getUUID() {
        // Returns the stored value when there is one; otherwise a random UUID is generated and
        // stored under key "UUID".
        String uuid = AppContext.getInstance().getProperties("UUID");
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppContext.getInstance().setProperties("UUID", uuid);
        }
        return uuid;
    }

    /**
     * 打开本应用的设置页
     */
    public static void goToSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets contexts that are not an Activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是否含有 emoji 表情
     */
    public static boolean isEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            // Code points at or above U+1F000, the U+2600–U+27BF symbol block, variation
            // selector-16 and the zero-width joiner all count; "a😀" returns true at its second
            // code point.
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            // Advances by code point so that surrogate pairs are read as one character.
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void putTextIntoClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 随机取 n 个不重复的元素，返回新的列表
     */
    public static List<String> randomElement(List<String> list, int n) {
        // Shuffling a copy leaves the caller's list untouched. An n above the size returns every
        // element, and a negative n throws from subList.
        List<String> copy = new ArrayList<>(list);
        Collections.shuffle(copy, RANDOM);
        return new ArrayList<>(copy.subList(0, Math.min(n, copy.size())));
    }
}
