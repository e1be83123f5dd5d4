/*
 * Static helpers for readable byte sizes, an is-Activity check, a pin-widget request, and a list
 * of installed apps split by FLAG_SYSTEM.
 */
package android.support.v4.cleaner;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** 文件大小文字, 如 "12.5MB"; si 为 true 时按 1000 进位, 否则按 1024. */
    public static String Ԫ(long size, boolean si) {
        int base = si ? 1000 : 1024;
        double value = size;
        int unit = 0;
        // Divides until the value is below the base or the last unit is reached. Example: 1536
        // with base 1024 gives 1.5 and unit KB. Sizes past TB stay in TB.
        while (value >= base && unit < UNITS.length - 1) {
            value /= base;
            unit++;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1048576 bytes prints as
        // "1MB" and 1536 as "1.5KB".
        return new DecimalFormat("#.##").format(value) + UNITS[unit];
    }

    public static String Ԩ(long size) {
        return Ԫ(size, false);
    }

    /** context 是否为页面, 能按请求码启动页面. */
    public static boolean Ԭ(Context context) {
        return context instanceof Activity;
    }

    /** 请求把本应用的桌面小部件添加到桌面; from 为请求来源. */
    public static void ނ(Activity activity, String from) {
        // Pinning widgets needs API 26 (O); below that, or when the launcher does not support it,
        // the request is silently skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        if (manager == null || !manager.isRequestPinAppWidgetSupported()) {
            return;
        }
        List<AppWidgetProviderInfo> providers = manager.getInstalledProvidersForPackage(activity.getPackageName(), null);
        if (providers == null || providers.isEmpty()) {
            LogUtil.info("AppUtil", "no widget to add, from " + from);
            return;
        }
        // Only the first provider of this package is offered; the two nulls mean no extras and no
        // success callback.
        manager.requestPinAppWidget(providers.get(0).provider, null, null);
    }

    /** 已安装的非系统应用: 名称, 包名, 图标, 安装包大小 (字节). */
    public static List<InstalledApp> ԭ(Context context) {
        return ԭ(context, false);
    }

    /** 已安装应用: systemApp 为 true 时只取系统应用, 否则只取非系统应用. */
    public static List<InstalledApp> ԭ(Context context, boolean systemApp) {
        PackageManager pm = context.getPackageManager();
        List<InstalledApp> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) != systemApp) {
                continue;
            }
            // Size is the length of the base APK file only, or 0 when sourceDir is missing; split
            // APKs and app data are not counted.
            long size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
            apps.add(new InstalledApp(String.valueOf(info.loadLabel(pm)), info.packageName, info.loadIcon(pm), size));
        }
        return apps;
    }
}
