/*
 * Static helpers built on the BaseApplication context: system-service lookup, package install
 * checks through PackageManager, and background-process killing through ActivityManager.
 */
package android.support.v4.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

/**
 * 全局 Context 及与应用、进程有关的查询.
 */
public class AppContext {

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which is taken
            // as not installed; flags 0 asks for no extra data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 本应用自身不计入扫描. */
    public static boolean isExcludedPackage(String packageName) {
        return getContext().getPackageName().equals(packageName);
    }

    /** 进程检查开关: 没有任何配置关闭它. */
    public static boolean isProcessCheckDisabled() {
        return false;
    }

    /** 结束该应用的后台进程. */
    public static void killProcess(String packageName) {
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and acts only on
        // processes the system treats as background.
        getActivityManager().killBackgroundProcesses(packageName);
    }
}
