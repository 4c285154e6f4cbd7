package com.sensorsdata.analytics.android.sdk;

import android.view.View;

/**
 * Stand-in for the Sensors Analytics SDK's click tracking (an analytics service that can't be had
 * here): a tracked click goes nowhere.
 */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void loadUrl2(View webView, String url) {
    }
}
