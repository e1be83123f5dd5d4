/*
 * Static connectivity helpers: availability is delegated to NetworkStateUtil, and getNetworkType
 * reads the active network from ConnectivityManager.
 */
package com.example.cleanappcoldmerge.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.cleaner.NetworkStateUtil;

/**
 * 网络状态: 是否可用, 当前网络类型.
 */
public class WifiUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkStateUtil.Ԩ(context);
    }

    /** 当前网络的类型 (ConnectivityManager.TYPE_WIFI 为 1), 没有网络时为 -1. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns -1 when the service or the active network is missing or the network is not
        // connected, otherwise its TYPE_* value.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
