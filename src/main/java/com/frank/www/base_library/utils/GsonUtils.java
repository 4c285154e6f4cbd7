/*
 * Shares one Gson instance; Gson is thread-safe, so every caller may reuse it at the same time.
 */
package com.frank.www.base_library.utils;

import com.google.gson.Gson;

/** One shared Gson for the app's JSON. */
public class GsonUtils {
    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    public static <T> T toBean(String json, Class<T> type) {
        // Gson returns null for null or empty input instead of throwing.
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
