// Stand-in for blankj utilcode's ConvertUtils: a byte count as text with a 1024-based unit.
package com.blankj.utilcode.util;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** A byte count as text with a 1024-based unit, e.g. "4.77MB". */
    public static String byte2FitMemorySize(long size) {
        return android.support.v4.cleaner.u67a.Ԫ(size);
    }
}
