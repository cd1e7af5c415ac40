/*
 * Turns a timestamp in seconds into a display string relative to the current day: only the time
 * for today, 昨天 for yesterday, month and day within the year, and the full date before that. Chat
 * mode appends HH:mm to every case except today.
 */
package ccc.ooo.cn.yiyapp.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间显示
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 会话列表用：今天显示时分，昨天显示“昨天”，更早显示日期
     *
     * @param timeStamp 秒
     */
    public static String getTimeStr(long timeStamp) {
        return format(timeStamp, false);
    }

    /**
     * 聊天界面用：今天以前的在日期后加上时分
     *
     * @param timeStamp 秒
     */
    public static String getChatTimeStr(long timeStamp) {
        return format(timeStamp, true);
    }

    private static String format(long timeStamp, boolean withTime) {
        // Zero means there is no time and yields an empty string.
        if (timeStamp == 0) return "";
        Calendar input = Calendar.getInstance();
        input.setTimeInMillis(timeStamp * 1000);
        Date date = input.getTime();
        String time = withTime ? " " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date) : "";
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Anything at or after today's midnight, including future stamps, shows only HH:mm.
        if (!input.before(day)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (!input.before(day)) {
            return "昨天" + time;
        }
        // Moves to the first day of the year that yesterday falls in, keeping the midnight time
        // fields.
        day.set(Calendar.DAY_OF_YEAR, 1);
        if (!input.before(day)) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date) + time;
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date) + time;
    }
}
