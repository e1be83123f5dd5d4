/*
 * Process-wide click debounce: one lazily created instance whose Ϳ lets a click through only when
 * at least one second has passed since the last click it let through.
 */
package android.support.v4.cleaner;

import android.os.SystemClock;

/**
 * 按钮防重复点击: 距上次放行不足 1 秒的点击不放行.
 */
public class ClickGuard {

    private static final long INTERVAL = 1000L;
    private static ClickGuard instance;

    private long lastPass;

    public static synchronized ClickGuard Ԩ() {
        if (instance == null) {
            instance = new ClickGuard();
        }
        return instance;
    }

    /** 这次点击是否放行; 放行时记下时间. */
    public synchronized boolean Ϳ() {
        long now = SystemClock.elapsedRealtime();
        // lastPass starts at 0, so the first click always passes; elapsedRealtime is not affected
        // by wall-clock changes.
        if (lastPass != 0 && now - lastPass < INTERVAL) {
            return false;
        }
        // Only accepted clicks restart the window; rejected clicks do not extend it.
        lastPass = now;
        return true;
    }
}
