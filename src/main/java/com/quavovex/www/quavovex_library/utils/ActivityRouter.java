/*
 * Each entry point builds an Intent and starts it from whatever Context it is given. The class and
 * Bundle overloads add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and the Bundle
 * overload does so through router(Context, Intent).
 */
package com.quavovex.www.quavovex_library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Starts a screen by its class. */
public class ActivityRouter {
    public static void router(Context context, Class<? extends Activity> type) {
        Intent intent = new Intent(context, type);
        // A non-Activity context such as the application has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void router(Context context, Class<? extends Activity> type, Bundle extras) {
        // Delegates so the NEW_TASK check is kept in one place for this overload.
        router(context, new Intent(context, type).putExtras(extras));
    }

    /** Opens the address in the system's browser. */
    public static void browser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void router(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
