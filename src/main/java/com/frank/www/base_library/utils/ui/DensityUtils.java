package com.frank.www.base_library.utils.ui;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** dp to whole pixels on the device's display, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
