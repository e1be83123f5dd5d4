/*
 * Null-safe emptiness test for any Collection, so callers need no separate null check.
 */
package android.support.v4.cleaner;

import java.util.Collection;

/**
 * 集合判空.
 */
public class CollectionEmptyCheck {

    /** null 或没有元素时为 true. */
    public static boolean Ԩ(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
