/*
 * Lazily creates one process-wide wrapper around a private preferences file named after the app
 * package plus "_piccache_preference", then reads longs and writes ints or longs through one
 * shared editor.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.content.Context;
import android.content.SharedPreferences;

public class PicCachePrefs {

    private static PicCachePrefs instance;

    public Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PicCachePrefs() {
    }

    public static synchronized PicCachePrefs getInstance(Context context) {

        if (instance == null) {
            synchronized (PicCachePrefs.class) {
                if (instance == null) {
                    instance = new PicCachePrefs();
                    // The application context is stored instead of the caller's, and any context
                    // passed in on later calls is ignored.
                    instance.context = context.getApplicationContext();
                    instance.preferences = instance.context.getSharedPreferences(instance.context.getPackageName() + "_piccache_preference", Context.MODE_PRIVATE);
                    instance.editor = instance.preferences.edit();
                }
            }
        }
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        // Returns 0, not defaultValue, when either field is null.
        return preferences == null || context == null ? 0 : preferences.getLong(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        editor.apply();
    }
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

}
