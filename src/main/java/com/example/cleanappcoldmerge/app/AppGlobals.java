/*
 * Keeps two process-wide lists of installed apps, one of AppInfo and one of InstalledApp, which
 * loadInstalledApps rebuilds together from the package manager with the same apps in the same
 * order.
 */
package com.example.cleanappcoldmerge.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.cleaner.InstalledApp;

import com.example.cleanappcoldmerge.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享的已安装应用列表: appInfos 供首页雷达, appInfoList 供加速页图标.
 */
public class AppGlobals {

    public static List<AppInfo> appInfos = new ArrayList<>();

    public static List<InstalledApp> appInfoList = new ArrayList<>();

    /** 从包管理器重新读取已安装的第三方应用 (不含本应用). */
    public static void loadInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        List<InstalledApp> entries = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Skips any app with the system flag set and this app's own package, and every other
            // app lands in both lists.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            String name = String.valueOf(info.loadLabel(pm));
            apps.add(new AppInfo(info.packageName, name, info.loadIcon(pm)));
            entries.add(new InstalledApp(name, info.packageName, info.loadIcon(pm), 0));
        }
        // The fields are replaced after the loop rather than filled in place, so a list a caller
        // already holds is never modified.
        appInfos = apps;
        appInfoList = entries;
    }
}
