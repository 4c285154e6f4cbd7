// Stand-in for the Shield SDK, which runs local ports that the app's API, WebSocket and H5 traffic
// goes through. No such proxy runs here: start() records the start and the ports stay 0, which
// tells the app to connect directly.
package com.shield.sdk;

import android.content.Context;
import android.util.Log;

public class ShieldSDK {
    private static boolean started;

    public static synchronized boolean start(Context context) {
        if (!started) {
            started = true;
            Log.i("ShieldSDK", "started for " + context.getPackageName());
        }
        return started;
    }

    /** The local port of the named service ("api", "wss" or "h5"); 0 when none runs. */
    public static int getLocalPort(String service) {
        return 0;
    }
}
