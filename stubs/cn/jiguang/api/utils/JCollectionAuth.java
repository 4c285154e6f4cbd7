package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JPush's core (jcore): the user's consent to the SDK's data collection, which the
 * JPush stand-in needs before it registers the device.
 */
public class JCollectionAuth {
    private static boolean auth;

    public static synchronized void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    public static synchronized boolean getAuth() {
        return auth;
    }
}
