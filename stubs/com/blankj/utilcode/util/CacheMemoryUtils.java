// Stand-in for blankj utilcode's in-memory cache (CacheMemoryUtils): the shared instance and clearing it.
package com.blankj.utilcode.util;

import java.util.HashMap;
import java.util.Map;

public final class CacheMemoryUtils {

    private static final CacheMemoryUtils DEFAULT = new CacheMemoryUtils();

    private final Map<String, Object> cache = new HashMap<>();

    private CacheMemoryUtils() {
    }

    public static CacheMemoryUtils getInstance() {
        return DEFAULT;
    }

    public void clear() {
        cache.clear();
    }
}
