package com.quavovex.apibooster.manage.kline;

import com.quavovex.apibooster.data.bean.KLineData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The 1-minute candles, fed by the subscribed 1-minute channel; the larger periods are made from
 * them. A feed that skips minutes tells the periods that observe missing data.
 */
final class Period1MinKLines extends PeriodKLines {

    private final List<PeriodKLines> mMissingObservers = new CopyOnWriteArrayList<>();

    Period1MinKLines(String coin, String currency) {
        super(coin, currency, KLinePeriod.PERIOD_1MIN, KLinePeriodDuration.DUR_1MIN, KlineDataMergeStep.STEP_30S_MERGE_1MIN);
    }

    void observeMyMissingKLineData(PeriodKLines periodKLines) {
        mMissingObservers.add(periodKLines);
    }

    synchronized void onReceived1MinSubscribedKLineData(ArrayList<KLineData> list) {
        long realTimeKLineDataTime = getRealTimeKLineDataTime();
        long firstTime = list.get(0).getTime();
        if (realTimeKLineDataTime > 0 && firstTime > realTimeKLineDataTime + KLinePeriodDuration.DUR_1MIN) {
            for (PeriodKLines periodKLines : mMissingObservers) {
                periodKLines.onMissingKLineData(realTimeKLineDataTime + KLinePeriodDuration.DUR_1MIN, firstTime);
            }
        }
        onKLineDataChanged(list);
    }
}
