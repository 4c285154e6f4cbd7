package com.quavovex.www.quavovex_library.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Links of an H5 page that a web view cannot show (mail, phone, store and app links): they are
 * handed to the app that handles them. Web links stay in the web view.
 */
public class ZendeskJumpRouter {

    /**
     * @return true when the link was handed on, so the web view must not load it
     */
    public static boolean route(String url, Activity activity) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("javascript")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
