/*
 * Linear scans that stop at the first element the predicate accepts.
 */
package com.quavovex.www.quavovex_library.utils;

import java.util.List;
import java.util.function.Predicate;

/**
 * Lookups over lists by a condition. A null list holds nothing.
 */
public class ListUtils {

    public static <T> T findFirst(List<T> list, Predicate<? super T> predicate) {
        if (list != null) {
            for (T t : list) {
                if (predicate.test(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Goes through findFirst, so a list whose only match is a null element reports false.
     */
    public static <T> boolean contains(List<T> list, Predicate<? super T> predicate) {
        return findFirst(list, predicate) != null;
    }
}
