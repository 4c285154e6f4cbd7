package com.quavovex.www.module_quavovex_account.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** A web page: its address, title and whether the "more" menu shows. */
public class WebActivity extends AppCompatActivity {

    public static void startActivity(Context context, String url) {
        startActivity(context, url, null);
    }

    public static void startActivity(Context context, String url, String title) {
        startActivity(context, url, title, false);
    }

    public static void startActivity(Context context, String url, String title, boolean showMore) {
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("showMore", showMore);
        // Started from a push receiver too, which has no Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
