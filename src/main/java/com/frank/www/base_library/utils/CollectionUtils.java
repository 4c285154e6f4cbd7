/*
 * Null-tolerant emptiness checks: a null collection counts as empty, so isNotEmpty(null) returns
 * false.
 */
package com.frank.www.base_library.utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
