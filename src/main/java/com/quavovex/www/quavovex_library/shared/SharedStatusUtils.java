package com.quavovex.www.quavovex_library.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.frank.www.base_library.application.BaseApplication;
import com.quavovex.www.quavovex_library.manager.NightModeManager;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in the SharedPreferences file "shared_status".
 */
public class SharedStatusUtils {
    public static final String FILE = "shared_status";

    private static final String KEY_START_PAGE = "start_page";
    private static final String KEY_KLINE_GR = "kline_gr";
    private static final String KEY_LANDSCAPE = "is_landscape";
    private static final String KEY_PROFESSION = "is_profession";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_ALI_ALIAS = "ali_push_alias";
    private static final String KEY_ALI_TAGS = "ali_push_tags";
    private static final String KEY_HAVE_LOGGED_IN = "is_have_logged_in";
    private static final String KEY_PUSH_UNREGISTER_TAG = "push_unregister_tag";
    private static final String KEY_LITE_USDT_FAV = "lite_usdt_favorite";
    private static final String KEY_FAV_SYNCED = "favorite_synced_to_local";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(BaseApplication.getContext());
    }

    /** How contract positions are sorted: 1 rising, 2 falling, otherwise the default order. */
    public static int getHoldRepoSortRule() {
        return sp().getInt("hold_repo_sort_rule", 0);
    }

    /** How often the contract trade guide was offered. */
    public static int getShowContractTradeGuideNotifyCount() {
        return sp().getInt("contract_trade_guide_count", 0);
    }

    public static void setShowContractTradeGuideNotifyCount(int count) {
        sp().edit().putInt("contract_trade_guide_count", count).apply();
    }

    /** The bot tab's first page: 0 ranks, 1 strategies, 2 running, 3 income. */
    public static int getBotDefalutPage(Context context) {
        return sp(context).getInt("bot_default_page", 0);
    }

    public static void setBotDefalutPage(Context context, int page) {
        sp(context).edit().putInt("bot_default_page", page).apply();
    }

    /** 0: the home page, 1: the markets page. */
    public static int getStartPage() {
        return sp().getInt(KEY_START_PAGE, 0);
    }

    public static void setStartPage(int page) {
        sp().edit().putInt(KEY_START_PAGE, page).apply();
    }

    /** True: green for a rise and red for a fall. */
    public static boolean isKlineGR() {
        return sp().getBoolean(KEY_KLINE_GR, true);
    }

    public static void setKlineGR(boolean gr) {
        sp().edit().putBoolean(KEY_KLINE_GR, gr).apply();
    }

    /** Whether the trade screen opens in landscape. */
    public static boolean isLandscape(Context context) {
        return sp(context).getBoolean(KEY_LANDSCAPE, false);
    }

    public static void setIsLandscape(Context context, boolean landscape) {
        sp(context).edit().putBoolean(KEY_LANDSCAPE, landscape).apply();
    }

    /** Professional mode (the full app) rather than the concise one. */
    public static boolean isProfession() {
        return sp().getBoolean(KEY_PROFESSION, true);
    }

    /** The app language's code, "" before one is chosen. */
    public static String getLanguage(Context context) {
        return sp(context).getString(KEY_LANGUAGE, "");
    }

    public static String getCountry(Context context) {
        return sp(context).getString(KEY_COUNTRY, "");
    }

    public static void setLanguage(Context context, String language, String country) {
        sp(context).edit().putString(KEY_LANGUAGE, language).putString(KEY_COUNTRY, country).apply();
    }

    /** The code of the currency that prices are shown in, "" before one is chosen. */
    public static String getCurrency() {
        return sp().getString(KEY_CURRENCY, "");
    }

    public static void setCurrency(String currency) {
        sp().edit().putString(KEY_CURRENCY, currency).apply();
    }

    public static String getAliPushAlias() {
        return sp().getString(KEY_ALI_ALIAS, "");
    }

    public static void setAliPushAlias(String alias) {
        sp().edit().putString(KEY_ALI_ALIAS, alias).apply();
    }

    /** A copy of the stored tags, which the caller may change. */
    public static Set<String> getAliPushTags() {
        return new HashSet<>(sp().getStringSet(KEY_ALI_TAGS, new HashSet<>()));
    }

    public static void setAliPushTags(Set<String> tags) {
        sp().edit().putStringSet(KEY_ALI_TAGS, new HashSet<>(tags)).apply();
    }

    /** Whether a user has ever signed in on this device. */
    public static boolean getIsHaveLoggedIn() {
        return sp().getBoolean(KEY_HAVE_LOGGED_IN, false);
    }

    public static void setIsHaveLoggedIn(boolean loggedIn) {
        sp().edit().putBoolean(KEY_HAVE_LOGGED_IN, loggedIn).apply();
    }

    /** The push tag given to devices that no user has signed in on yet, "" when none. */
    public static String getPushUnregisterTag() {
        return sp().getString(KEY_PUSH_UNREGISTER_TAG, "");
    }

    public static void setPushUnregisterTag(String tag) {
        sp().edit().putString(KEY_PUSH_UNREGISTER_TAG, tag).apply();
    }

    /** Whether USDT is a favourite in the concise (lite) mode, where it has no pair row. */
    public static boolean getIsCollectedUsdtInLiteMode() {
        return sp().getBoolean(KEY_LITE_USDT_FAV, false);
    }

    public static void setIsCollectedUsdtInLiteMode(boolean collected) {
        sp().edit().putBoolean(KEY_LITE_USDT_FAV, collected).apply();
    }

    /** Whether the signed-out favourites were once marked as local ones. */
    public static boolean getIsSyncedFavoriteCoinToLocal() {
        return sp().getBoolean(KEY_FAV_SYNCED, false);
    }

    public static void setSyncedFavoriteCoinToLocal() {
        sp().edit().putBoolean(KEY_FAV_SYNCED, true).apply();
    }

    /** Whether a contract order is confirmed in a dialog before it is sent. */
    public static boolean isShowCOrderConfirm(Context context) {
        return sp(context).getBoolean("c_order_confirm", true);
    }

    public static void setShowCOrderConfirm(Context context, boolean show) {
        sp(context).edit().putBoolean("c_order_confirm", show).apply();
    }

    /** Whether U-margined contract amounts are shown in USDT (else in the coin). */
    public static boolean isUShowUSDT() {
        return sp().getBoolean("u_show_usdt", true);
    }

    public static void setUShowUSDT(boolean usdt) {
        sp().edit().putBoolean("u_show_usdt", usdt).apply();
    }

    /** The share-page domain that last answered the speed test. */
    public static String getFastShareDomain() {
        return sp().getString("fast_share_domain", "");
    }

    public static void setFastShareDomain(String domain) {
        sp().edit().putString("fast_share_domain", domain).apply();
    }

    /** Whether the app shows light now (the night mode setting). */
    public static boolean isLightMode() {
        return NightModeManager.INSTANCE.isLightModel();
    }

    public static String getDynamicShareDomain() {
        return DynamicDomain.getDynamicShareDomain();
    }
}
