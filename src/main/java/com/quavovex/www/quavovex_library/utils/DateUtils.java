package com.quavovex.www.quavovex_library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /** The time (milliseconds since the epoch) in the device's zone, in the given pattern. */
    public static String formatLong(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatYmdHms(long millis) {
        return formatLong(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Whole days in a span of milliseconds, rounded down: 36 hours is 1 day. */
    public static long millisecondToDay(long millis) {
        return millis / DAY_MILLIS;
    }
}
