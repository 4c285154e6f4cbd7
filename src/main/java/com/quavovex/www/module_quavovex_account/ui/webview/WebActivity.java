package com.quavovex.www.module_quavovex_account.ui.webview;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.quavovex_library.web.JSBridgeWebActivity;

/** A web page: its address, title and whether the "more" menu shows; JSBridgeWebActivity shows it. */
public class WebActivity extends AppCompatActivity {

    public static void startActivity(Context context, String url) {
        startActivity(context, url, null);
    }

    public static void startActivity(Context context, String url, String title) {
        startActivity(context, url, title, true);
    }

    public static void startActivity(Context context, String url, String title, boolean showMore) {
        // A new task, so a push receiver, which has no Activity, can start it too.
        JSBridgeWebActivity.startActivity(context, url, title, showMore);
    }
}
