/*
 * Resolves and applies the app locale, and maps the numeric BaseApplication.language_type to the
 * language codes that different callers expect. getLocale returns the language and country
 * persisted in SharedStatusUtils, or on first use derives them from the system locale, limits them
 * to supported languages and persists them. attachBaseContext applies a locale: from Android N it
 * returns a new configuration context, while earlier versions update the given context's resources
 * in place. Each language_type mapper maps 0 to Chinese, 2 to Korean, and 1 and any unlisted value
 * to English; three of them also cover types 3 and up.
 */
package com.quavovex.www.quavovex_library.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.quavovex.www.quavovex_library.config.BoxLocale;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.frank.www.base_library.application.BaseApplication;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Callers must use the returned context: on N and later the locale exists only in the new
     * context, while older versions change the passed context's resources and return that same
     * context.
     */
    public static Context attachBaseContext(Context context, Locale newLocale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context, newLocale);
        } else {
            applyLanguage(context, newLocale);
            return context;
        }
    }

    /**
     * 低于Android7.0中对App的语言进行设置
     */
    private static void applyLanguage(Context context, Locale newLocale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Sets the deprecated locale field on the configuration taken from these resources;
        // updateConfiguration then applies it to them.
        configuration.locale = newLocale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Same in-place update as applyLanguage, but with no version check and on a Resources object,
     * so it can target resources that do not come from a context.
     */
    public static void changeAppLanguage(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, Locale locale) {
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // The locale is set on the configuration read from these resources before
        // createConfigurationContext builds the returned context from it.
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    public static Locale getLocale(Context context) {
        Locale locale;
        // An empty persisted language means no choice has been stored yet; the system locale is
        // resolved and saved, so later calls take the else branch.
        if (TextUtils.isEmpty(SharedStatusUtils.getLanguage(context))) {
            locale = getSystemLocale(context);
            // Any Chinese system locale, e.g. zh-TW, is replaced by the language and country of
            // Locale.SIMPLIFIED_CHINESE, i.e. zh-CN.
            if (locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()))
                locale = new Locale(Locale.SIMPLIFIED_CHINESE.getLanguage(), Locale.SIMPLIFIED_CHINESE.getCountry());

            // Only the language code is checked; an unsupported one such as fr-FR becomes
            // Locale.ENGLISH, which is stored with an empty country.
            if (!isSupport(locale))
                locale = Locale.ENGLISH;

            SharedStatusUtils.setLanguage(context, locale.getLanguage(), locale.getCountry());
        } else {
            // Language and country are read under the class lock, so the pair is built together in
            // one block.
            synchronized (LanguageUtils.class) {
                String lan = SharedStatusUtils.getLanguage(context);
                String cou = SharedStatusUtils.getCountry(context);
                locale = new Locale(lan, cou);
            }
        }
        return locale;
    }

    /**
     * 支持多语言的情况下，只能在支持的语言中切换语言
     */
    private static boolean isSupport(Locale locale) {
        // The country is ignored, so any region of the ten listed languages passes.
        return locale.getLanguage().equals(BoxLocale.SIMPLIFIED_CHINESE.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.KOREAN.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.ENGLISH.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.RUSSIAN.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.VIETNAMESE.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.INDONESIA.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.SPANISH.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.PORTUGUESE.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.JAPANESE.getLanguage()) ||
                locale.getLanguage().equals(BoxLocale.TURKISH.getLanguage());
    }

    private static Locale getSystemLocale(Context context) {
        // From Android N the first entry of the user's locale list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            // Before N only the single deprecated locale field is available.
            return context.getResources().getConfiguration().locale;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocale(context);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    public static String getLangForCookie() {
        String lang;
        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                // Codes are uppercased, so type 2 yields "KR", not the "ko" used by
                // getLanguageForTag; any type other than 0 or 2 yields "EN".
                lang = "en".toUpperCase();
                break;
            case 0:
                lang = "zh".toUpperCase();
                break;
            case 2:
                lang = "kr".toUpperCase();
                break;

        }
        return lang;
    }

    @NonNull
    public static String getLanguageFlag() {
        String language_flag;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                // Region-qualified codes; "en-ww" is the result for every type other than 0 and 2.
                language_flag = "en-ww";
                break;
            case 0:
                language_flag = "zh-cn";
                break;
            case 2:
                language_flag = "ko-kr";
                break;
        }

        return language_flag;
    }

    @NonNull
    public static String getLanguageFlagForZendesk() {
        String language_flag;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                language_flag = "en-us";
                break;
            case 0:
                language_flag = "zh-cn";
                break;
            case 2:
                language_flag = "ko";
                break;
        }

        return language_flag;
    }

    public static String getLanguageFlagForZendeskEn() {
        // Unlike the other mappers, this reads the persisted language through isLangCn instead of
        // language_type, and it yields only two values.
        return isLangCn() ? "zh-cn" : "en-us";
    }

    /**
     * The result becomes the suffix of the cloud push alias in JpushUtils.setAlias, so changing a
     * code here changes that alias.
     */
    public static String getLanguageForTag() {
        String language_flag;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                language_flag = "en";
                break;
            case 0:
                language_flag = "zh";
                break;
            case 2:
                language_flag = "ko";
                break;
        }

        return language_flag;
    }

    /**
     * Same as getLanguageForTag, except that type 2 gives "kr".
     */
    public static String getLangForJson() {
        String language_flag;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                language_flag = "en";
                break;
            case 0:
                language_flag = "zh";
                break;
            case 2:
                language_flag = "kr";
                break;

        }

        return language_flag;
    }

    /**
     * Returns exactly what getLanguageForTag returns for every type.
     */
    public static String getLangForCookie2() {
        String language_flag;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                language_flag = "en";
                break;
            case 0:
                language_flag = "zh";
                break;
            case 2:
                language_flag = "ko";
                break;

        }

        return language_flag;
    }

    public static String getLangForZendesk() {
        int languageType = BaseApplication.language_type;

        if (0 == languageType) {
            return "zh-cn";
        }
        if (2 == languageType) {
            return "ko";
        }
        return "en-us";
    }

    /**
     * Produces the keys looked up in H5GlobalTitleHandler's cached map, so the JSON lang fields
     * must use these codes, e.g. type 5 needs the key "in_ID".
     */
    public static String getLangForZendeskTitle() {
        String lang;
        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                lang = "en";
                break;
            case 0:
                lang = "zh";
                break;
            case 2:
                lang = "ko";
                break;
            case 3:
                lang = "ru";
                break;
            case 4:
                lang = "vi";
                break;
            case 5:
                lang = "in_ID";
                break;
            case 6:
                lang = "es";
                break;
            case 7:
                lang = "pt";
                break;
            case 8:
                lang = "ja";
                break;
            case 9:
                lang = "tr";
                break;
        }
        return lang;
    }

    /**
     * Same table as getLangForZendeskTitle, except that type 2 gives "kr" instead of "ko".
     */
    public static String getLangForV2H5() {
        String lang;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            default:
            case 1:
                lang = "en";
                break;
            case 0:
                lang = "zh";
                break;
            case 2:
                lang = "kr";
                break;
            case 3:
                lang = "ru";
                break;
            case 4:
                lang = "vi";
                break;
            case 5:
                lang = "in_ID";
                break;
            case 6:
                lang = "es";
                break;
            case 7:
                lang = "pt";
                break;
            case 8:
                lang = "ja";
                break;
            case 9:
                lang = "tr";
                break;
        }

        return lang;
    }

    public static boolean isLangCn() {
        // Compares the persisted language code through the application context, not language_type;
        // TextUtils.equals counts two nulls as equal and a single null as unequal.
        return TextUtils.equals(SharedStatusUtils.getLanguage(BaseApplication.getContext()), BoxLocale.SIMPLIFIED_CHINESE.getLanguage());
    }

    public static boolean isLangKo() {
        return TextUtils.equals(SharedStatusUtils.getLanguage(BaseApplication.getContext()), BoxLocale.KOREAN.getLanguage());
    }

    public static boolean isLangEn() {
        return TextUtils.equals(SharedStatusUtils.getLanguage(BaseApplication.getContext()), BoxLocale.ENGLISH.getLanguage());
    }

    public static boolean isLangJA() {
        return TextUtils.equals(SharedStatusUtils.getLanguage(BaseApplication.getContext()), BoxLocale.JAPANESE.getLanguage());
    }

    /**
     * Covers types 0 to 8 only, so type 9 and unknown values fall through to "en-ww".
     */
    @NonNull
    public static String getAllLanguageFlag() {
        String language_flag;

        int languageType = BaseApplication.language_type;
        switch (languageType) {
            case 1:
            default:
                language_flag = "en-ww";
                break;
            case 0:
                language_flag = "zh-cn";
                break;
            case 2:
                language_flag = "ko-kr";
                break;
            case 3:
                language_flag = "ru-ru";
                break;
            case 4:
                language_flag = "vi-vn";
                break;
            case 5:
                language_flag = "in-ID";
                break;
            case 6:
                language_flag = "es-es";
                break;
            case 7:
                language_flag = "pt-pt";
                break;
            case 8:
                language_flag = "ja-jp";
                break;
        }
        return language_flag;
    }
}
