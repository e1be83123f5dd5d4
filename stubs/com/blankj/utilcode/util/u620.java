// Stand-in for blankj utilcode's CollectionUtils under its obfuscated name: empty checks.
package com.blankj.utilcode.util;

import java.util.Collection;

public final class u620 {

    private u620() {
    }

    public static boolean Ϳ(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean Ԩ(Collection<?> collection) {
        return !Ϳ(collection);
    }
}
