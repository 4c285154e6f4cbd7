// Stand-in for the AppsFlyer attribution SDK (an ad service, not rebuilt): start() starts the
// session once and writes it to the log; nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (started) return;
        started = true;
        Log.i("AppsFlyer", "session started for " + context.getPackageName());
    }
}
