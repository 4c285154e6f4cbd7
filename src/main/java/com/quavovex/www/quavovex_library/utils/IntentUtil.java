package com.quavovex.www.quavovex_library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an update over to an app store.
 */
public class IntentUtil {

    /** Opens the store page at the given link in Google Play, or in whatever handles the link. */
    public static void forwardGooglePlay(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        start(context, intent);
    }

    /** Opens this app's page in Huawei AppGallery. */
    public static void forwardHwStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage("com.huawei.appmarket");
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
