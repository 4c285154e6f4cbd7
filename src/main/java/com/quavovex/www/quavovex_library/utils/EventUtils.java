package com.quavovex.www.quavovex_library.utils;

import android.os.SystemClock;

/** Click throttling. */
public class EventUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;

    /** True for a click at least MIN_INTERVAL ms after the last one let through, which it records. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
