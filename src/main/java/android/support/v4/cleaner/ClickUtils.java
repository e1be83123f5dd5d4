/*
 * Static helpers: click debouncing over one shared timestamp, a same-day check and an
 * hours-and-minutes formatter.
 */
package android.support.v4.cleaner;

import java.util.Calendar;

/**
 * 点击防抖与时间工具.
 */
public class ClickUtils {

    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * 距上一次点击不足 interval 毫秒时视为快速重复点击, 返回 true; 否则记下本次点击时间并返回 false.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // The second condition lets a click through when the wall clock has moved backwards,
        // instead of blocking clicks until the clock catches up.
        if (now - lastClickTime < interval && now >= lastClickTime) {
            return true;
        }
        // Rejected clicks leave the timestamp unchanged, so the window is measured from the last
        // accepted click.
        lastClickTime = now;
        return false;
    }

    /**
     * 时间戳是否在今天 (本地时区).
     */
    public static boolean isToday(long time) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Compares year and day of year in the default time zone.
        return today.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 秒数格式化为 "X小时Y分钟", 不足一小时为 "Y分钟".
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        // For example, 3725 s gives 1 hour and 2 minutes ("1小时2分钟"), and 59 s gives "0分钟" because
        // leftover seconds are dropped.
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }
}
