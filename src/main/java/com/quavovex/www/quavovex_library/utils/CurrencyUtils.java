package com.quavovex.www.quavovex_library.utils;

import android.text.TextUtils;

import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

/** The currency that prices are shown in. */
public class CurrencyUtils {
    public static final String DEFAULT = "USD";

    /** The chosen currency's code, USD until one is chosen. */
    public static String getName() {
        String currency = SharedStatusUtils.getCurrency();
        return TextUtils.isEmpty(currency) ? DEFAULT : currency;
    }
}
