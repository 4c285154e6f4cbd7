package com.quavovex.www.quavovex_library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public final class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    /** String.format with a fixed English locale, so the decimal point is always ".". */
    public static String stringNumberFormat(String format, double value) {
        return String.format(Locale.ENGLISH, format, value);
    }

    /**
     * The number with exactly digits decimals, cut down (never rounded up): "1.23456" with 2
     * digits gives "1.23". Text that is not a number counts as zero.
     */
    public static String formatdot(String value, int digits) {
        return BigDecimalUtils.INSTANCE.getBigDecimalSafe(value)
                .setScale(Math.max(0, digits), RoundingMode.DOWN).toPlainString();
    }
}
