/*
 * Reports whether the device is online by asking Android's connectivity service, reached through
 * the base library's application context.
 */
package com.quavovex.apibooster.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.frank.www.base_library.application.BaseApplication;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Whether the device has a connected network, as the system's connectivity service reports.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
