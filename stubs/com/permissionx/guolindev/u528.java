// Stand-in for PermissionX's entry class under the obfuscated name the code calls (the real library lacks these members): starts a runtime-permission request for an activity, and checks a permission.
package com.permissionx.guolindev;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.cleaner.u116;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class u528 {

    private final FragmentActivity activity;

    private u528(FragmentActivity activity) {
        this.activity = activity;
    }

    /** 为 activity 发起权限申请. */
    public static u528 Ϳ(FragmentActivity activity) {
        return new u528(activity);
    }

    /** 要申请的权限. */
    public u116 Ԩ(String... permissions) {
        return new u116(activity, permissions);
    }

    /** permission 是否已授予. */
    public static boolean Ԩ(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
