// Stand-in for blankj utilcode's AppUtils under its obfuscated name: app icon by package name, this app's version name, a byte count as text.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

public final class u52c {

    private u52c() {
    }

    /** The icon of an installed app, null when the package is not installed. */
    public static Drawable Ϳ(String packageName) {
        try {
            PackageManager pm = BaseApplication.getAppContext().getPackageManager();
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A byte count as text with a 1024-based unit, e.g. "4.77MB". */
    public static String Ϳ(long size) {
        return android.support.v4.cleaner.u67a.Ԫ(size);
    }

    /** This app's version name, "" when unknown. */
    public static String Ԫ() {
        try {
            android.content.Context context = BaseApplication.getAppContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
