package com.quavovex.www.quavovex_library.utils.zendesk;

import java.util.Locale;

/** Addresses of the help centre. */
public class QuavovexUrl {
    public static final String ZENDESK_HOST = "https://support.sample.com/hc/";

    /** The help-centre page at path, in the device's language. */
    public static String getZendeskUrl(String path) {
        return ZENDESK_HOST + Locale.getDefault().toLanguageTag().toLowerCase(Locale.ROOT) + path;
    }
}
