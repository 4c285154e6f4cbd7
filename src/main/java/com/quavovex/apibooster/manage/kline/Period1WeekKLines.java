package com.quavovex.apibooster.manage.kline;

/**
 * The week candles, merged from 7 days; a week starts on Monday 00:00 UTC.
 */
final class Period1WeekKLines extends PeriodKLines {

    /**
     * 1970-01-01 was a Thursday; the first Monday is 4 days later.
     */
    private static final long FIRST_MONDAY = 4 * KLinePeriodDuration.DUR_1DAY;

    Period1WeekKLines(String coin, String currency) {
        super(coin, currency, KLinePeriod.PERIOD_1WEEK, KLinePeriodDuration.DUR_1WEEK, KlineDataMergeStep.STEP_1DAY_MERGE_1WEEK);
    }

    @Override
    protected long alignTime(long time) {
        return time - Math.floorMod(time - FIRST_MONDAY, KLinePeriodDuration.DUR_1WEEK);
    }
}
