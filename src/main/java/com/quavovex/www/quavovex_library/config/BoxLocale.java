/*
 * Holds the ten locales the app can switch to, each pairing a language with one country.
 * QuavovexBaseApplication compares only their language codes with the saved locale, so a saved
 * locale with another country still matches its language here.
 */
package com.quavovex.www.quavovex_library.config;

import java.util.Locale;

/** The languages the app offers, each with the country saved beside it. */
public class BoxLocale {
    public static final Locale SIMPLIFIED_CHINESE = new Locale("zh", "CN");
    public static final Locale ENGLISH = new Locale("en", "US");
    public static final Locale KOREAN = new Locale("ko", "KR");
    public static final Locale RUSSIAN = new Locale("ru", "RU");
    public static final Locale VIETNAMESE = new Locale("vi", "VN");
    public static final Locale INDONESIA = new Locale("in", "ID");
    public static final Locale SPANISH = new Locale("es", "ES");
    public static final Locale PORTUGUESE = new Locale("pt", "PT");
    public static final Locale JAPANESE = new Locale("ja", "JP");
    public static final Locale TURKISH = new Locale("tr", "TR");
}
