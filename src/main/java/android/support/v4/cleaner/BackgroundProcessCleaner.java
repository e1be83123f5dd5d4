/*
 * Runs kill passes on one worker thread. Each pass walks the installed applications, skips system
 * apps and this app, calls killBackgroundProcesses on each and records the package name in the
 * shared list Ԩ. ؠ cancels the most recent pass with interruption, and the loop checks the
 * interrupt flag before each app, so it stops between packages.
 */
package android.support.v4.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台进程清理 (加速): ރ 在后台结束其它非系统应用的后台进程, 结束过的包名记在 Ԩ.
 * 退出应用时 ؠ 停止尚未完成的清理, 再由调用方清空 Ԩ.
 */
public class BackgroundProcessCleaner {

    /** 已结束后台进程的包名. */
    public static final List<String> Ԩ = new CopyOnWriteArrayList<>();

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static Future<?> task;

    /** 停止尚未完成的清理. */
    public static synchronized void ؠ() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /** 在后台结束其它非系统应用的后台进程. */
    public static synchronized void ރ() {
        final Context context = BaseApplication.getAppContext();
        // Passes queue on the single worker and run one at a time; only the Future submitted last
        // is kept for ؠ to cancel.
        task = WORKER.submit(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    try {
                        am.killBackgroundProcesses(app.packageName);
                        Ԩ.add(app.packageName);
                    } catch (SecurityException e) {
                        return;
                    }
                }
            }
        });
    }
}
