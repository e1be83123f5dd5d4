// Stand-in for blankj utilcode's LogUtils: writes to Logcat.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    static final String TAG = "LogUtils";

    private LogUtils() {
    }

    static void log(int priority, String tag, Object... contents) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(contents[i]);
        }
        Log.println(priority, tag, text.toString());
    }

    public static void v(Object... contents) {
        log(Log.VERBOSE, TAG, contents);
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, TAG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, TAG, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, TAG, contents);
    }
}
