// Stand-in for blankj utilcode's AppUtils: app icon by package name, this app's version name.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

public final class AppUtils {

    private AppUtils() {
    }

    /** The icon of an installed app, null when the package is not installed. */
    public static Drawable getAppIcon(String packageName) {
        try {
            PackageManager pm = BaseApplication.getAppContext().getPackageManager();
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** This app's version name, "" when unknown. */
    public static String getAppVersionName() {
        try {
            android.content.Context context = BaseApplication.getAppContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
