package com.frank.www.base_library.utils;

import android.util.Log;

/**
 * Debug lines under the caller's tag; with arguments the message is a format.
 */
public class LogUtils {

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? String.valueOf(message) : String.format(message, args));
    }
}
