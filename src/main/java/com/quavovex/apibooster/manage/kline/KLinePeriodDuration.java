/*
 * Holds each period's length in milliseconds, each built as a whole multiple of a smaller one,
 * e.g. DUR_6HOUR = 3 × 7,200,000 = 21,600,000 and DUR_1WEEK = 7 × 86,400,000 = 604,800,000;
 * fromKLinePeriod maps a period to its constant.
 */
package com.quavovex.apibooster.manage.kline;

/**
 * A K line takes time ms.
 */
public final class KLinePeriodDuration {
    public static final long DUR_30S = 30 * 1000L;
    public static final long DUR_1MIN = 60 * 1000L;
    public static final long DUR_5MIN = 5 * DUR_1MIN;
    public static final long DUR_15MIN = 3 * DUR_5MIN;
    public static final long DUR_30MIN = 2 * DUR_15MIN;
    public static final long DUR_1HOUR = 2 * DUR_30MIN;
    public static final long DUR_2HOUR = 2 * DUR_1HOUR;
    public static final long DUR_4HOUR = 2 * DUR_2HOUR;
    /**
     * Derived from 2 hours rather than 4 because 6 hours is a whole multiple of 2 hours only.
     */
    public static final long DUR_6HOUR = 3 * DUR_2HOUR;
    public static final long DUR_12HOUR = 2 * DUR_6HOUR;
    public static final long DUR_1DAY = 2 * DUR_12HOUR;
    public static final long DUR_1WEEK = 7 * DUR_1DAY;

    /**
     * Every enum constant has a case, so the default branch is reached by no current value; a null
     * period throws NullPointerException at the switch before any case runs.
     */
    public static long fromKLinePeriod(final KLinePeriod period) {
        switch (period) {
            case PERIOD_30S: {
                return DUR_30S;
            }

            case PERIOD_1MIN: {
                return DUR_1MIN;
            }

            case PERIOD_5MIN: {
                return DUR_5MIN;
            }

            case PERIOD_15MIN: {
                return DUR_15MIN;
            }

            case PERIOD_30MIN: {
                return DUR_30MIN;
            }

            case PERIOD_1HOUR: {
                return DUR_1HOUR;
            }

            case PERIOD_2HOUR: {
                return DUR_2HOUR;
            }

            case PERIOD_4HOUR: {
                return DUR_4HOUR;
            }

            case PERIOD_6HOUR: {
                return DUR_6HOUR;
            }

            case PERIOD_12HOUR: {
                return DUR_12HOUR;
            }

            case PERIOD_1DAY: {
                return DUR_1DAY;
            }

            case PERIOD_1WEEK: {
                return DUR_1WEEK;
            }

            default: {
                throw new IllegalArgumentException("fromKLinePeriod unknown kLinePeriod: " + period + ".");
            }
        }
    }
}
