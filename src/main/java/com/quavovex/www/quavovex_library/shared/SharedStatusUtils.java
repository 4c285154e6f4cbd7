package com.quavovex.www.quavovex_library.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.frank.www.base_library.application.BaseApplication;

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

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(BaseApplication.getContext());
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
}
