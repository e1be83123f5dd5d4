/*
 * Counts started activities to tell when the app returns from the background. A stop that drops
 * the count to zero sets wentBackground. The next start that raises the count to one turns that
 * into appBack. Ԯ() reads the flag and ԯ() clears both flags, so each return is reported until the
 * next reset.
 */
package android.support.v4.cleaner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

/**
 * 前后台切换: 记录应用是否从后台回到了前台.
 * 要在任一页面启动前取一次 Ԭ() (应用 onCreate 中), 才能从头计数.
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static AppForegroundTracker instance;

    private int startedCount;
    private boolean wentBackground;
    private boolean appBack;

    /**
     * The instance is created lazily, and the lifecycle callbacks are registered only on that
     * first call; activities started earlier are not counted.
     */
    public static synchronized AppForegroundTracker Ԭ() {
        if (instance == null) {
            instance = new AppForegroundTracker();
            BaseApplication.app().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** 应用是否从后台回到了前台 (上次 ԯ() 之后). */
    public boolean Ԯ() {
        return appBack;
    }

    /** 清除"从后台回来"的记录, 如离开去系统页面之前或回来之后. */
    public void ԯ() {
        appBack = false;
        wentBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: the last activity stops (count 0, wentBackground true), then one starts (count
        // 1), so appBack becomes true and wentBackground is cleared.
        if (startedCount == 1 && wentBackground) {
            appBack = true;
            wentBackground = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so that a stop with no counted start cannot push the count negative.
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            wentBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
