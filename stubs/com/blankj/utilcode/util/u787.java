// Stand-in for blankj utilcode's LogUtils under its obfuscated name: the members of LogUtils plus the two only called here.
package com.blankj.utilcode.util;

import android.util.Log;

public final class u787 extends LogUtils {

    private u787() {
    }

    public static void ֏(Object... contents) {
        log(Log.VERBOSE, TAG, contents);
    }

    public static void ޚ(Object... contents) {
        log(Log.WARN, TAG, contents);
    }
}
