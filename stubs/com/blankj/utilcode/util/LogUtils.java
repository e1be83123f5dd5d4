// Stand-in for blankj utilcode's LogUtils (the code calls members the real library lacks): writes to Logcat.
package com.blankj.utilcode.util;

import android.util.Log;

public class LogUtils {

    static final String TAG = "LogUtils";

    protected LogUtils() {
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

    public static void d(Object... contents) {
        log(Log.DEBUG, TAG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, TAG, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void ԯ(Object... contents) {
        log(Log.VERBOSE, TAG, contents);
    }

    public static void ހ(Object... contents) {
        log(Log.DEBUG, TAG, contents);
    }

    public static void މ(Object... contents) {
        log(Log.DEBUG, TAG, contents);
    }

    public static void ފ(Object... contents) {
        log(Log.INFO, TAG, contents);
    }
}
