/*
 * Writes debug and warning lines through Android's Log, but only while a shared switch is on; any
 * thread may turn the switch off or on.
 */
package com.quavovex.apibooster.util.log;

import android.util.Log;

import java.util.Arrays;

/**
 * The SDK's log: a message and any number of values, written as one line under the tag.
 */
public final class MyLog {

    /**
     * Volatile, so a switch made on one thread is seen by the logging calls on every other thread.
     */
    private static volatile boolean sIsCanLog = true;

    private MyLog() {
    }

    public static boolean isCanLog() {
        return sIsCanLog;
    }

    public static void setCanLog(boolean isCanLog) {
        sIsCanLog = isCanLog;
    }

    public static void d(String tag, Object... values) {
        if (sIsCanLog) {
            Log.d(tag, join(values));
        }
    }

    public static void w(String tag, Object... values) {
        if (sIsCanLog) {
            Log.w(tag, join(values));
        }
    }

    public static void printStackTrace(Throwable throwable) {
        if (sIsCanLog) {
            Log.w("APIBooster", throwable);
        }
    }

    /**
     * deepToString renders the values as "[a, b]", including any nested arrays; cutting off the
     * first and last characters drops the brackets, so ("x", 3) becomes "x, 3".
     */
    private static String join(Object... values) {
        String text = Arrays.deepToString(values);
        return text.substring(1, text.length() - 1);
    }
}
