/*
 * Each tracking call builds a JSONObject of properties and passes it to track(), which logs it
 * only once init() has set the shared hasInit flag. Page and button events go through
 * properties(), which adds a "page" key; push events use a fixed PUSH_PAGE, and favourite events
 * take the page as text. A JSONException from building properties is caught and printed, so
 * callers never receive one.
 */
package com.quavovex.www.quavovex_library.utils;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensors Analytics (ShenCe) tracking. Events are kept from init() on and written to the log
 * (tag "ShenCe") as the event name and its properties in JSON.
 */
public class ShenCeUtils {
    private static final String TAG = "ShenCe";
    /**
     * Set by init() and never cleared; the Context passed to init is not used.
     */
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
            // Android's org.json removes a key whose value is put as null, so null arguments are
            // left out of the properties rather than logged as null.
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

    public static void trackPageShow(TrackPage page, Map<String, Object> extra) {
        trackPage("PageShow", page, extra);
    }

    public static void trackPageShow(TrackPage fromPage, TrackPage page) {
        // A null fromPage passes no extra map, so only the page key is logged.
        trackPage("PageShow", page, fromPage == null ? null : Collections.singletonMap("from_page", fromPage.name()));
    }

    public static void trackPageShow(TrackPage page) {
        trackPage("PageShow", page, null);
    }

    /** A page shown, with where it was opened from and its own properties (e.g. the pair). */
    public static void trackPageShow(TrackPage fromPage, TrackPage page, Map<String, String> extra) {
        // Copied into a HashMap so from_page can be added without touching the caller's map; extra
        // must not be null here, since the HashMap copy constructor throws NullPointerException on
        // it.
        Map<String, Object> properties = new java.util.HashMap<>(extra);
        if (fromPage != null) {
            properties.put("from_page", fromPage.name());
        }
        trackPage("PageShow", page, properties);
    }

    public static void trackPageClose(TrackPage page) {
        trackPage("PageClose", page, null);
    }

    /** The same, for a click not tied to a view (view may be null). */
    public static void trackBtnClick(Object view, TrackPage page, TrackBtn btn, Map<String, Object> extra) {
        // The view argument is ignored; the event is the same as in the overload without it.
        trackBtnClick(page, btn, extra);
    }

    public static void trackBtnClick(TrackPage page, TrackBtn btn, Map<String, Object> extra) {
        try {
            // button is put after properties() builds the object, so it replaces any "button"
            // entry in extra.
            track("BtnClick", properties(page, extra).put("button", btn.name()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A favourite added (isFav) or removed, for a pair or coin, on a page. */
    public static void trackFav(Context context, boolean isFav, String module, String pair, String page) {
        try {
            // page is plain text here and skips properties(), so a null page gets no UNKNOWN_PAGE
            // default; the context is not used.
            track(isFav ? "AddFavorite" : "CancelFavorite",
                    new JSONObject().put("module", module).put("pair", pair).put("page", page));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void trackPage(String event, TrackPage page, Map<String, Object> extra) {
        try {
            track(event, properties(page, extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject properties(TrackPage page, Map<String, Object> extra) throws JSONException {
        // page is put last, so it overrides a "page" entry in extra; e.g. a null page with extra
        // {pair=BTC_USDT} logs {"pair":"BTC_USDT","page":"UNKNOWN_PAGE"}.
        JSONObject properties = extra == null ? new JSONObject() : new JSONObject(extra);
        return properties.put("page", page == null ? TrackPage.UNKNOWN_PAGE.name() : page.name());
    }

    private static void track(String event, JSONObject properties) {
        // Events sent before init() are dropped, not kept for later.
        if (!hasInit) {
            return;
        }
        Log.i(TAG, event + " " + properties);
    }
}
