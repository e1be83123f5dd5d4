package android.support.v4.cleaner;

import android.os.SystemClock;

import java.util.TimeZone;

/**
 * 防止连续点击, 以及按天计的判断.
 */
public class ClickAndDayUtil {

    private static long lastClickTime;

    /** 今天是自 1970-01-01 (本地时区) 起的第几天. */
    public static int Ԩ() {
        long now = System.currentTimeMillis();
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L));
    }

    /** key 今天是否第一次: 是则记下今天并返回 true, 当天再问返回 false. */
    public static boolean ԫ(String key) {
        int today = Ԩ();
        if (SpHelper.getLong(key, -1L) == today) {
            return false;
        }
        SpHelper.putLong(key, today);
        return true;
    }

    /** 距上次有效点击不到 500 ms 即为连续点击. */
    public static boolean Ԭ() {
        return ԭ(500L);
    }

    /** 距上次有效点击不到 interval 毫秒返回 true (这次点击不算); 否则记下这次点击并返回 false. */
    public static synchronized boolean ԭ(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
