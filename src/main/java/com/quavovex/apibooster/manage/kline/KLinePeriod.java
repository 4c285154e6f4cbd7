/*
 * Lists the twelve K-line periods from 30 seconds to one week, each paired with its string value;
 * fromValue maps a string back to its constant.
 */
package com.quavovex.apibooster.manage.kline;

/**
 * 用于 ws 服务端的通道标示。
 */
public enum KLinePeriod {
    PERIOD_30S("30s"),
    PERIOD_1MIN("1min"),
    PERIOD_5MIN("5min"),
    PERIOD_15MIN("15min"),
    PERIOD_30MIN("30min"),
    PERIOD_1HOUR("1hour"),
    PERIOD_2HOUR("2hour"),
    PERIOD_4HOUR("4hour"),
    PERIOD_6HOUR("6hour"),
    PERIOD_12HOUR("12hour"),
    PERIOD_1DAY("day"),
    PERIOD_1WEEK("week");

    /**
     * Computed once from values(), so it always equals the number of constants.
     */
    public static final int COUNT = values().length;

    private final String mValue;

    KLinePeriod(String value) {
        mValue = value;
    }

    /**
     * Linear exact-match scan; any unmatched value, including null, ends in
     * IllegalArgumentException.
     */
    public static KLinePeriod fromValue(String value) {
        for (KLinePeriod kLinePeriod : values()) {
            if (kLinePeriod.getValue().equals(value)) {
                return kLinePeriod;
            }
        }

        throw new IllegalArgumentException("fromValue unknown value: " + value + ".");
    }

    public String getValue() {
        return mValue;
    }
}
