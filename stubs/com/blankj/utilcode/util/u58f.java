// Stand-in for blankj utilcode's in-memory cache (CacheMemoryUtils) under its obfuscated name: the shared instance and clearing it.
package com.blankj.utilcode.util;

import java.util.HashMap;
import java.util.Map;

public final class u58f {

    private static final u58f DEFAULT = new u58f();

    private final Map<String, Object> cache = new HashMap<>();

    private u58f() {
    }

    public static u58f Ԩ() {
        return DEFAULT;
    }

    public void Ϳ() {
        cache.clear();
    }
}
