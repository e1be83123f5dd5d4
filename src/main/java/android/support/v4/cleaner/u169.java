package android.support.v4.cleaner;

import android.os.SystemClock;

/**
 * 按钮防重复点击: 距上次放行不足 1 秒的点击不放行.
 */
public class u169 {

    private static final long INTERVAL = 1000L;
    private static u169 instance;

    private long lastPass;

    public static synchronized u169 Ԩ() {
        if (instance == null) {
            instance = new u169();
        }
        return instance;
    }

    /** 这次点击是否放行; 放行时记下时间. */
    public synchronized boolean Ϳ() {
        long now = SystemClock.elapsedRealtime();
        if (lastPass != 0 && now - lastPass < INTERVAL) {
            return false;
        }
        lastPass = now;
        return true;
    }
}
