/*
 * Converts objects to and from JSON strings through one shared Gson instance; fromJson takes a
 * reflective Type, so generic targets work.
 */
package android.support.v4.cleaner;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 的 JSON 转换.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
