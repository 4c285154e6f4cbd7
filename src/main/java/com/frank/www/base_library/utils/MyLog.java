package com.frank.www.base_library.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's log: debug and info lines under one tag.
 */
public class MyLog {
    private static final String TAG = "quavovex";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** A value logged as its text (e.g. a JSON answer). */
    public static void info(Object msg) {
        info(String.valueOf(msg));
    }

    /** A tag with its values, e.g. names and values by turns. */
    public static void info(String tag, Object... msg) {
        Log.i(TAG, tag + ": " + TextUtils.join(" ", msg));
    }
}
