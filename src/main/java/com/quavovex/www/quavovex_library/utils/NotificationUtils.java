/*
 * Sends the user to the system screen where this app's notifications are switched on or off.
 */
package com.quavovex.www.quavovex_library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The system's notification settings of this app.
 */
public class NotificationUtils {

    public static void openNotification(Activity activity) {
        Intent intent;
        // The per-app notification screen exists from Android 8.0, keyed by EXTRA_APP_PACKAGE;
        // older versions open the app-details screen, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
