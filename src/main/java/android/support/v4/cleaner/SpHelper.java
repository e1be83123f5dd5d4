/*
 * Static getters and setters over one private preferences file named "SpHelper", opened from the
 * application context on every call. Objects are turned into a JSON string by JsonUtils for
 * storage and parsed back when read.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;

/**
 * 静态存取 SharedPreferences 文件 "SpHelper"; 对象以 JSON 字符串保存.
 */
public class SpHelper {

    /**
     * Looked up on every call rather than cached, so AppContext must already hold a context before
     * any method here is used.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("SpHelper", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later read in the same process already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** A missing or empty stored string gives null. */
    public static <T> T getObject(String key, Type type) {
        // A missing key and an empty stored string both return null without calling the JSON
        // parser.
        String json = prefs().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, type);
    }

    public static void putObject(String key, Object value) {
        prefs().edit().putString(key, JsonUtils.toJson(value)).apply();
    }

    public static boolean hasKey(String key) {
        // True for any stored value, including one written by putObject or saved as an empty
        // string.
        return prefs().contains(key);
    }
}
