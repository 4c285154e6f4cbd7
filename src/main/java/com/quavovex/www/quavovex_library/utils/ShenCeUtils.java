package com.quavovex.www.quavovex_library.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensors Analytics (ShenCe) tracking. Events are kept from init() on and written to the log
 * (tag "ShenCe") as the event name and its properties in JSON.
 */
public class ShenCeUtils {
    private static final String TAG = "ShenCe";
    private static boolean hasInit = false;

    /** The pages that events name as where they happen or come from. */
    public enum TrackPage {
        UNKNOWN_PAGE, PUSH_PAGE, SPOT_TRADE_PAGE, BASE_COIN_TRADE_PAGE, BASE_U_TRADE_PAGE, FLASH_TRADE_PAGE,
        WITHDRAWAL_PAGE, ACTIVATE_CONTRACT_ACCOUNT_PAGE, MODIFY_FUTURE_ORDER_ACTIVITY
    }

    /** The buttons whose clicks are tracked. */
    public enum TrackBtn {
        MODIFY, PURCHASE
    }

    public static void init(Context context) {
        hasInit = true;
    }

    public static void trackShowPush(Context context, String catalogueId, String priceType, String userId,
                                     String title, String startAt, String expiredAt) {
        trackPush("PushShow", catalogueId, priceType, userId, title, startAt, expiredAt);
    }

    public static void trackClickPush(Context context, String catalogueId, String priceType, String userId,
                                      String title, String startAt, String expiredAt) {
        trackPush("PushClick", catalogueId, priceType, userId, title, startAt, expiredAt);
    }

    private static void trackPush(String event, String catalogueId, String priceType, String userId,
                                  String title, String startAt, String expiredAt) {
        try {
            JSONObject properties = new JSONObject()
                    .put("catalogue_id", catalogueId)
                    .put("price_type", priceType)
                    .put("user_id", userId)
                    .put("title", title)
                    .put("start_at", startAt)
                    .put("expired_at", expiredAt)
                    .put("page", TrackPage.PUSH_PAGE.name());
            track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPageShow(TrackPage fromPage, TrackPage page) {
        trackPage("PageShow", fromPage, page);
    }

    public static void trackPageClose(TrackPage page) {
        trackPage("PageClose", null, page);
    }

    private static void trackPage(String event, TrackPage fromPage, TrackPage page) {
        try {
            track(event, new JSONObject().put("page", page == null ? null : page.name())
                    .put("from_page", fromPage == null ? null : fromPage.name()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void track(String event, JSONObject properties) {
        if (!hasInit) {
            return;
        }
        Log.i(TAG, event + " " + properties);
    }
}
