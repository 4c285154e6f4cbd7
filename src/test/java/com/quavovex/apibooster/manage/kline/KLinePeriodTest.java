/*
 * Checks that KLinePeriod maps channel strings to periods and that KLinePeriodDuration gives their
 * lengths: 4hour is 14,400,000 ms, a week is the day length times the day-to-week merge step, and
 * 6 hours is 2 hours times its merge step. It also checks there are 12 periods and that an unknown
 * value such as 3min throws IllegalArgumentException.
 */
package com.quavovex.apibooster.manage.kline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KLinePeriodTest {
    @Test
    public void channelValuesMapToPeriodsAndDurations() {
        assertEquals(KLinePeriod.PERIOD_1DAY, KLinePeriod.fromValue("day"));
        assertEquals(4 * 60 * 60 * 1000L, KLinePeriodDuration.fromKLinePeriod(KLinePeriod.fromValue("4hour")));
        assertEquals(KLinePeriodDuration.DUR_1DAY * KlineDataMergeStep.STEP_1DAY_MERGE_1WEEK,
                KLinePeriodDuration.fromKLinePeriod(KLinePeriod.PERIOD_1WEEK));
        assertEquals(KLinePeriodDuration.DUR_2HOUR * KlineDataMergeStep.STEP_2HOUR_MERGE_6HOUR,
                KLinePeriodDuration.fromKLinePeriod(KLinePeriod.PERIOD_6HOUR));
        assertEquals(12, KLinePeriod.COUNT);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownValueIsRefused() {
        KLinePeriod.fromValue("3min");
    }
}
