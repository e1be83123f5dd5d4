/*
 * Passes the application to MMKV.initialize, which has to run before any MMKV instance is used.
 */
package android.support.v4.cleaner;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * 初始化 MMKV, 打开任何存储之前调用.
 */
public class MmkvInitializer {

    public static void init(Application application) {
        MMKV.initialize(application);
    }
}
