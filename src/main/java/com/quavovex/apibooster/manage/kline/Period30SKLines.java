package com.quavovex.apibooster.manage.kline;

/**
 * The 30-second candles: no smaller period feeds them, so memory keeps only what the store and the
 * server gave, and the running candle is always fetched.
 */
final class Period30SKLines extends PeriodKLines {

    Period30SKLines(String coin, String currency) {
        super(coin, currency, KLinePeriod.PERIOD_30S, KLinePeriodDuration.DUR_30S, 1);
    }

    @Override
    public boolean isTimeout() {
        return true;
    }
}
