/*
 * Reads and writes typed key-value settings in one MMKV store opened with the ID "PrefsUtil" in
 * multi-process mode and held in a static field shared by every caller. getInstance creates the
 * single helper, runs MmkvInitializer with the application, then opens the store if it is not open
 * yet. getStore opens the same store but skips that initializer step. The instance get and put
 * methods use the static store field directly, and getInstance sets that field before it returns
 * the helper. The put methods return the helper so calls can be chained, and the get methods fall
 * back to false, 0 or null when a key is absent.
 */
package android.support.v4.cleaner;

import android.text.TextUtils;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Singleton wrapper around a multi-process MMKV store.
 *
 * @see #getStore()
 */
public class PreferenceHelper {
    /**
     * Created once under the class lock on the first getInstance call.
     */
    private static PreferenceHelper instance;
    private static MMKV store;

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }

        // Runs on every getInstance call and comes before the store is opened, because MMKV has to
        // be initialized before mmkvWithID can open a store.
        MmkvInitializer
                .init(BaseApplication.app());
        if (store == null) {
            synchronized (PreferenceHelper.class) {
                if (store == null) {
                    store = MMKV
                            .mmkvWithID(
                                    "PrefsUtil",
                                    MMKV.MULTI_PROCESS_MODE
                            );
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared store and opens it on first use with the same ID and mode as getInstance,
     * but without calling MmkvInitializer.
     */
    public static MMKV getStore() {
        if (store == null) {
            synchronized (PreferenceHelper.class) {
                if (store == null) {
                    store = MMKV
                            .mmkvWithID(
                                    "PrefsUtil",
                                    MMKV.MULTI_PROCESS_MODE
                            );
                }
            }
        }
        return store;
    }

    public PreferenceHelper putBoolean(
            String key,
            boolean value
    ) {
        store.encode(key, value);
        return this;
    }

    public PreferenceHelper putInt(String key, int value) {
        store.encode(key, value);
        return this;
    }

    /**
     * Throws NullPointerException for a null key and does nothing otherwise.
     */
    public void requireKey(String key) {
        Objects.requireNonNull(key);
    }

    public boolean getBoolean(String key) {
        return store.decodeBool(key, false);
    }

    public boolean getBooleanOrDefault(
            String key,
            boolean defaultValue
    ) {
        return store.decodeBool(key, defaultValue);
    }

    public int getInt(String key) {
        return store.decodeInt(key, 0);
    }

    public int getIntOrDefault(String key, int value) {
        return store.decodeInt(key, value);
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return store.decodeLong(key, defaultValue);
    }

    /**
     * An absent key or an empty stored string returns null, and any exception thrown during JSON
     * conversion is rethrown as IllegalArgumentException.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String str = store.decodeString(key, null);

        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return (T) JsonUtils.fromJson(str, clazz);
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Object storaged with key " + key + " is instanceof other class"
            );
        }
    }

    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    /**
     * Behaves the same as putBoolean.
     */
    public PreferenceHelper putBooleanValue(String key, boolean value) {
        store.encode(key, value);
        return this;
    }

    public PreferenceHelper putIntValue(String key, int value) {
        store.encode(key, value);
        return this;
    }

    /**
     * Stores the whole list as one string joined with the separator, so an empty list is stored as
     * an empty string; a null key fails in requireKey before anything is written.
     */
    public void putStringList(String key, ArrayList<String> list) {
        requireKey(key);
        store.encode(key, TextUtils.join("‚‗‚", list.toArray(new String[list.size()])));
    }

    public PreferenceHelper putLong(String key, long value) {
        store.encode(key, value);
        return this;
    }

    public PreferenceHelper putString(String key, String value) {
        store.encode(key, value);
        return this;
    }
}
