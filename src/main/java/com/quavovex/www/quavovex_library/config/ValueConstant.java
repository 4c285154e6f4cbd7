package com.quavovex.www.quavovex_library.config;

/** Fixed values: each language's name in that language. */
public class ValueConstant {
    public static final String LANGUAGE_ZH = "简体中文";
    public static final String LANGUAGE_EN = "English";
    public static final String LANGUAGE_KO = "한국어";
    public static final String LANGUAGE_RU = "Русский";
    public static final String LANGUAGE_VI = "Tiếng Việt";
    public static final String LANGUAGE_ID = "Bahasa Indonesia";
    public static final String LANGUAGE_ES = "Español";
    public static final String LANGUAGE_PT = "Português";
    public static final String LANGUAGE_JA = "日本語";
    public static final String LANGUAGE_TR = "Türkçe";

    /** The kinds of market note, in the order of their index. */
    public enum NoteType {
        NORMAL, LONG, SHORT;

        public static NoteType getTypeByIndex(int index) {
            return values()[index];
        }
    }
}
