// Stand-in for Aliyun EMAS (the mobile monitoring service): there is no console here, so start()
// only records the start and writes it to the log.
package com.alibaba.sdk.android.emas;

import android.app.Application;
import android.util.Log;

public class EmasService {
    private static boolean started;

    public static synchronized void start(Application application) {
        if (started) return;
        started = true;
        Log.i("EmasService", "started for " + application.getPackageName());
    }
}
