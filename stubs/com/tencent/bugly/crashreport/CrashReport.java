// Stand-in for the Bugly crash report SDK: there is no report server here, so crashes and caught
// exceptions are written to the log (tag "CrashReport") once it is started.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static boolean started;

    public static synchronized void initCrashReport(Context context, boolean debug) {
        if (started) return;
        started = true;
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReport", "crash in " + thread.getName(), e);
            if (next != null) next.uncaughtException(thread, e);
        });
        Log.i("CrashReport", "started for " + context.getPackageName() + (debug ? " (debug)" : ""));
    }

    public static void postCatchedException(Throwable e) {
        if (started) Log.e("CrashReport", "caught exception", e);
    }
}
