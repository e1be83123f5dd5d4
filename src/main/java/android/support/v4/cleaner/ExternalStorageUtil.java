/*
 * Reports whether external storage is mounted for both reading and writing; the read-only and
 * unmounted states give false.
 */
package android.support.v4.cleaner;

import android.os.Environment;

/**
 * 外部存储状态.
 */
public class ExternalStorageUtil {

    /**
     * 外部存储是否已挂载可读写.
     */
    public static boolean Ϳ() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
