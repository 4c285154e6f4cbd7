/*
 * Sets up Firebase Analytics and logs named events, but only for the "com.box.pro" package outside
 * the box_a channel and while the Firebase function switch is on. init records success in the
 * static hasInit flag, and logEvent checks the same package, channel and switch conditions again,
 * then drops the event unless init succeeded. The four log methods send fixed event and method
 * names through logEvent.
 */
package com.quavovex.www.quavovex_library.manager;

import android.content.Context;
import android.os.Bundle;

import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.quavovex_library.utils.device.DeviceUtils;
import com.frank.www.base_library.config.Channel;
import com.frank.www.base_library.utils.AppUtil;
import com.frank.www.base_library.utils.FunctionSwitchManager;
import com.frank.www.base_library.utils.MyLog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {

    private static boolean hasInit = false;

    public static void init(Context context) {
        // Reset first, so a re-init that returns early or throws leaves event logging off.
        hasInit = false;
        String channel = DeviceUtils.getChannel(QuavovexBaseApplication.getInstance());
        if (!"com.box.pro".equals(AppUtil.getPackageNamme()) || (Channel.box_a.name().equals(channel))) {
            return;
        }
        if (!FunctionSwitchManager.Companion.getInstance().isFirebaseFunctionOpen()) {
            return;
        }
        try {
            FirebaseApp app = FirebaseApp.initializeApp(context);
            // hasInit still becomes true when initializeApp returns null; only the analytics setup
            // and user id are skipped in that case.
            if (app != null) {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                analytics.setAnalyticsCollectionEnabled(true);
                analytics.setUserId(AccountManager.getInstance().getAccountUserID());
            }
            hasInit = true;
            MyLog.info("ServiceInit==FirebaseManager====init");
        } catch (Exception e) {
            MyLog.info("ServiceInit==FirebaseManager====Exception=" + e.getMessage());
        }
    }

    public static void logEvent(Context context, String event, String method) {
        String channel = DeviceUtils.getChannel(QuavovexBaseApplication.getInstance());
        if (!"com.box.pro".equals(AppUtil.getPackageNamme()) || (Channel.box_a.name().equals(channel))) {
            return;
        }

        // Checked on every call, so turning the switch off after init stops further events.
        if (!FunctionSwitchManager.Companion.getInstance().isFirebaseFunctionOpen()) {
            return;
        }
        if (!hasInit) {
            return;
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // Every event carries a single "method" parameter with the given text.
        bundle.putString("method", method);
        analytics.logEvent(event, bundle);
        MyLog.info("FirebaseManager====logEvent==event=" + event + ",method=" + method);
    }

    public static void logSignUpEvent(Context context) {
        logEvent(context, "sign_up", "sign_up_success");
    }

    public static void logRechargeEvent(Context context) {
        logEvent(context, "recharge", "copy_recharge_address");
    }

    public static void logSpotEvent(Context context) {
        logEvent(context, "spot", "spot_trade");
    }

    public static void logFuturesEvent(Context context) {
        logEvent(context, "futures", "futures_trade");
    }
}
