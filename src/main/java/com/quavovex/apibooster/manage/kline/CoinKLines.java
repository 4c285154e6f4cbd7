/*
 * Keeps candle data for one coin and currency pair in twelve period series and answers requests
 * for a number of candles, optionally ending before a cutoff time. Each series from 5min up
 * observes the merged output of a smaller one, and the 1-minute series reports missing data to all
 * of them. Live 1-minute data enters through one of two socket subscribers, low or high frequency,
 * swapped as external subscribers come and go while maintenance runs. Requests are checked, then
 * routed among memory, the local store and a remote fetch, falling through to another source when
 * the data found is empty, short or not continuous.
 */
package com.quavovex.apibooster.manage.kline;

import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.data.local.KLineStore;
import com.quavovex.apibooster.data.remote.socket.channel.KLineChannel;
import com.quavovex.apibooster.data.remote.socket.provider.KLineProvider;
import com.quavovex.apibooster.manage.Subscriber;
import com.quavovex.apibooster.util.consumer.BiConsumer;
import com.quavovex.apibooster.util.consumer.Consumer;
import com.quavovex.apibooster.util.log.MyLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.TreeSet;

public final class CoinKLines {

    private static final String TAG = "CoinKLines";

    private final String mCurrency;
    private final String mCoin;
    /**
     * Insertion order follows initAllPeriodKLines, so every loop over values() visits 30s first
     * and week last; the capacity comes from KLinePeriod.COUNT.
     */
    private final LinkedHashMap<KLinePeriod, PeriodKLines> mPeriodKLinesMap = new LinkedHashMap<>(KLinePeriod.COUNT);
    /**
     * While maintenance is started, exactly one of these two subscribers is registered with
     * KLineProvider; mIsHasExternalSubscriber decides which, so every swap must update the flag
     * and the registration together.
     */
    private final Subscriber<ArrayList<KLineData>> m1MinKLineDataLowFrequencySubscriber;
    private final Subscriber<ArrayList<KLineData>> m1MinKLineDataHighFrequencySubscriber;
    /**
     * Set only by startMaintainKLineData and stopMaintainKLineData; the subscriber swaps check it
     * so a stopped instance never registers with the provider.
     */
    private boolean mIsStartedMaintainKLineData;
    /**
     * Also picks which subscriber start and stop act on, so it must match the one actually
     * registered or stop would unregister the wrong one.
     */
    private boolean mIsHasExternalSubscriber;
    /**
     * Held in a field as well as in the map because both subscriber callbacks feed this series
     * directly.
     */
    private Period1MinKLines mPeriod1MinKLines;

    public CoinKLines(String coin, String currency) {
        mCoin = coin;
        mCurrency = currency;

        // Runs before any subscription can start, so mPeriod1MinKLines is set when a callback
        // first reads it; the lambdas read the field at call time, not at construction.
        initAllPeriodKLines();

        // 分钟数据分低频率和高频率两种订阅，后者在有外部订阅时使用。
        m1MinKLineDataLowFrequencySubscriber = new Subscriber<>(
                new KLineChannel(mCoin, mCurrency, KLinePeriod.PERIOD_1MIN.getValue(), false),
                list -> {
                    mPeriod1MinKLines.onReceived1MinSubscribedKLineData(list);
                }
        );
        // Same handler as the low-frequency subscriber; the two channels differ only in the last
        // constructor argument.
        m1MinKLineDataHighFrequencySubscriber = new Subscriber<>(
                new KLineChannel(mCoin, mCurrency, KLinePeriod.PERIOD_1MIN.getValue(), true),
                list -> {
                    mPeriod1MinKLines.onReceived1MinSubscribedKLineData(list);
                }
        );
    }

    /**
     * Builds one series per period, registers each under its KLinePeriod and wires the merge and
     * missing-data links; the 30s and 1min series are built from their own classes without
     * duration or step arguments here.
     */
    private void initAllPeriodKLines() {
        Period30SKLines period30SKLines = new Period30SKLines(mCoin, mCurrency);

        mPeriod1MinKLines = new Period1MinKLines(mCoin, mCurrency);

        // Each series gets its period, its length in milliseconds and the number of source candles
        // per candle, e.g. five 60,000 ms candles make one 300,000 ms candle.
        PeriodKLines period5minKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_5MIN, KLinePeriodDuration.DUR_5MIN, KlineDataMergeStep.STEP_1MIN_MERGE_5MIN);
        PeriodKLines period15MinKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_15MIN, KLinePeriodDuration.DUR_15MIN, KlineDataMergeStep.STEP_5MIN_MERGE_15MIN);
        PeriodKLines period30MinKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_30MIN, KLinePeriodDuration.DUR_30MIN, KlineDataMergeStep.STEP_15MIN_MERGE_30MIN);
        PeriodKLines period1HourKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_1HOUR, KLinePeriodDuration.DUR_1HOUR, KlineDataMergeStep.STEP_30MIN_MERGE_1HOUR);
        PeriodKLines period2HourKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_2HOUR, KLinePeriodDuration.DUR_2HOUR, KlineDataMergeStep.STEP_1HOUR_MERGE_2HOUR);
        PeriodKLines period4HourKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_4HOUR, KLinePeriodDuration.DUR_4HOUR, KlineDataMergeStep.STEP_2HOUR_MERGE_4HOUR);
        PeriodKLines period6HourKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_6HOUR, KLinePeriodDuration.DUR_6HOUR, KlineDataMergeStep.STEP_2HOUR_MERGE_6HOUR);
        PeriodKLines period12HourKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_12HOUR, KLinePeriodDuration.DUR_12HOUR, KlineDataMergeStep.STEP_6HOUR_MERGE_12HOUR);
        PeriodKLines period1DayKLines = new PeriodKLines(mCoin, mCurrency, KLinePeriod.PERIOD_1DAY, KLinePeriodDuration.DUR_1DAY, KlineDataMergeStep.STEP_12HOUR_MERGE_1DAY);
        Period1WeekKLines period1WeekKLines = new Period1WeekKLines(mCoin, mCurrency);

        mPeriodKLinesMap.put(KLinePeriod.PERIOD_30S, period30SKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_1MIN, mPeriod1MinKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_5MIN, period5minKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_15MIN, period15MinKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_30MIN, period30MinKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_1HOUR, period1HourKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_2HOUR, period2HourKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_4HOUR, period4HourKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_6HOUR, period6HourKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_12HOUR, period12HourKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_1DAY, period1DayKLines);
        mPeriodKLinesMap.put(KLinePeriod.PERIOD_1WEEK, period1WeekKLines);

        // 较大周期由较小周期的数据合并而来。
        mPeriod1MinKLines.observeMyMergedKLineData(period5minKLines);
        period5minKLines.observeMyMergedKLineData(period15MinKLines);
        period15MinKLines.observeMyMergedKLineData(period30MinKLines);
        period30MinKLines.observeMyMergedKLineData(period1HourKLines);
        period1HourKLines.observeMyMergedKLineData(period2HourKLines);
        period2HourKLines.observeMyMergedKLineData(period4HourKLines);
        // 6hour is fed by 2hour rather than 4hour because 6 hours is a whole multiple of 2 hours
        // (step 3) but not of 4 hours.
        period2HourKLines.observeMyMergedKLineData(period6HourKLines);
        period6HourKLines.observeMyMergedKLineData(period12HourKLines);
        period12HourKLines.observeMyMergedKLineData(period1DayKLines);
        period1DayKLines.observeMyMergedKLineData(period1WeekKLines);

        // 1分钟K线的缺失数据关联到5分钟及以上的各个周期。
        mPeriod1MinKLines.observeMyMissingKLineData(period5minKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period15MinKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period30MinKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period1HourKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period2HourKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period4HourKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period6HourKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period12HourKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period1DayKLines);
        mPeriod1MinKLines.observeMyMissingKLineData(period1WeekKLines);
    }

    /**
     * Loads up to size rows ending before the cutoff from the series' table and accepts them only
     * when they look complete, otherwise asks the remote side; a before of 0 means no cutoff.
     */
    private void requestKLineDataFromDatabase(final long messageKey,
                                              final PeriodKLines periodKLines,
                                              final int size,
                                              final long before,
                                              final BiConsumer<ArrayList<KLineData>, Throwable> callback,
                                              final int timeout) {
        MyLog.d(TAG, "requestKLineDataFromDatabase",
                "messageKey", messageKey, "coin", mCoin, "currency", mCurrency, "period", periodKLines.getKLinePeriod(), "size", size, "before", before, "timeout", timeout);
        final Consumer<ArrayList<KLineData>> onDatabaseRows = list -> {
            if (list.isEmpty()) {
                // Nothing stored for this range, so the database cannot answer.
                requestKLineDataFromRemote(messageKey, periodKLines, size, before, callback, timeout);
            } else if (list.size() != size && (
                    before > 0 || size > 200 ||
                            list.get(list.size() - 1).getIsExternalRequestedRealTimeData())) {
                // A short list goes remote when there is a cutoff, more than 200 candles were
                // asked for, or the last row is flagged as external real-time data; a short list
                // outside those cases still reaches the continuity check below.
                requestKLineDataFromRemote(messageKey, periodKLines, size, before, callback, timeout);
            } else {
                long usePeriodDuration = periodKLines.getKLinePeriodDuration();

                // 判断数据本身的连续性，以及尾部与截止时间（没有截止时间时为现在）的连续性。
                boolean tailKLineDataTimeIsRealTimeContinuous =
                        list.get(list.size() - 1).getTime() + usePeriodDuration >= (before <= 0 ? System.currentTimeMillis() : before);
                if (!tailKLineDataTimeIsRealTimeContinuous ||
                        !periodKLines.isKLineDataCollectionContinuous(list, before > 0 ? false : true)) {
                    requestKLineDataFromRemote(messageKey, periodKLines, size, before, callback, timeout);
                } else {
                    callback.accept(list, null);
                }
            }
        };
        // The decision above runs when the store hands its rows to onDatabaseRows.
        KLineStore.load(periodKLines.getDBTableName(), size, before, onDatabaseRows);
    }

    /**
     * Serves a request with a cutoff from the in-memory history, sending it to the database when
     * candles are missing at the old end and to the remote side when there is a gap.
     */
    private void requestKLineDataFromMemoryWithBefore(final long messageKey,
                                                      final PeriodKLines periodKLines,
                                                      final int size,
                                                      final long before,
                                                      final BiConsumer<ArrayList<KLineData>, Throwable> callback,
                                                      final int timeout) {
        MyLog.d(TAG, "requestKLineDataFromMemoryWithBefore",
                "messageKey", messageKey, "coin", mCoin, "currency", mCurrency, "period", periodKLines.getKLinePeriod(), "size", size, "before", before, "timeout", timeout);

        long usePeriodDuration = periodKLines.getKLinePeriodDuration();

        NavigableSet<KLineData> historicalKLineDataNavigableSet = periodKLines.getHistoricalKLineDataSet();
        // The range runs from size periods before the cutoff through the cutoff, both ends
        // inclusive; e.g. 5min, size 3, before 10:00 takes 9:45 through 10:00, up to four candles.
        // The probes are KLineData built from timestamps only.
        historicalKLineDataNavigableSet = historicalKLineDataNavigableSet.subSet(
                new KLineData(before - size * usePeriodDuration), true,
                new KLineData(before), true);
        // The sub-set is a view of the history, so it is copied before the removal below changes
        // it.
        ArrayList<KLineData> listData = new ArrayList<>(historicalKLineDataNavigableSet);
        if (listData.isEmpty()) {
            requestKLineDataFromDatabase(messageKey, periodKLines, size, before, callback, timeout);
            return;
        }

        KLineData tailKLineData = listData.get(listData.size() - 1);
        // 范围包含 before 本身，正好是 before 的那根不算在内。
        if (tailKLineData.getTime() == before) {
            // In the example, dropping 10:00 leaves 9:45, 9:50 and 9:55, exactly three.
            listData.remove(tailKLineData);

            if (listData.isEmpty()) {
                requestKLineDataFromDatabase(messageKey, periodKLines, size, before, callback, timeout);
                return;
            }

            tailKLineData = listData.get(listData.size() - 1);
        }

        // E.g. a tail at 9:50 plus 5 minutes reaches only 9:55, short of a 10:00 cutoff, so the
        // newest candles are missing.
        if (tailKLineData.getTime() + usePeriodDuration < before) {
            // 后面没补齐，去外部
            requestKLineDataFromRemote(messageKey, periodKLines, size, before, callback, timeout);
        } else {
            boolean isDataContinuous = periodKLines.isKLineDataCollectionContinuous(listData);
            // Only a continuous list of exactly size candles is returned from memory.
            if (isDataContinuous && size == listData.size()) {
                callback.accept(listData, null);
                return;
            }

            if (!isDataContinuous) {
                // 不连续，去外部取
                requestKLineDataFromRemote(messageKey, periodKLines, size, before, callback, timeout);
            } else {
                // 连续但条数不够，去数据库取
                requestKLineDataFromDatabase(messageKey, periodKLines, size, before, callback, timeout);
            }
        }
    }

    /**
     * Serves the newest size candles: the live candle plus history from (size - 1) periods before
     * it; e.g. 1min, size 3, live candle 10:05 takes history from 10:03 on and appends 10:05.
     */
    private void requestKLineDataFromMemoryWithoutBefore(final long messageKey,
                                                         final PeriodKLines periodKLines,
                                                         final int size,
                                                         final BiConsumer<ArrayList<KLineData>, Throwable> callback,
                                                         final int timeout) {
        MyLog.d(TAG, "requestKLineDataFromMemoryWithoutBefore",
                "messageKey", messageKey, "coin", mCoin, "currency", mCurrency, "period", periodKLines.getKLinePeriod(), "size", size, "timeout", timeout);
        ArrayList<KLineData> subList = new ArrayList<>();
        KLineData latestInMemory = periodKLines.getRealTimeKLineData();

        // A size of 1 needs only the live candle, so history is skipped.
        if (size != 1) {
            TreeSet<KLineData> historicalKLineData = periodKLines.getHistoricalKLineDataSet();
            long firstKLineDataTime = periodKLines.getRealTimeKLineDataTime()
                    - (size - 1) * periodKLines.getKLinePeriodDuration();
            // tailSet includes the probe time and everything after it in the history.
            subList.addAll(historicalKLineData.tailSet(new KLineData(firstKLineDataTime)));
        }

        subList.add(latestInMemory);
        // Short lists go to the database only for more than 200 candles; smaller ones fall to the
        // continuity check and go remote if it fails.
        if (subList.size() != size && size > 200) {
            requestKLineDataFromDatabase(messageKey, periodKLines, size, 0, callback, timeout);
            return;
        }

        if (!periodKLines.isKLineDataCollectionContinuous(subList)) {
            requestKLineDataFromRemote(messageKey, periodKLines, size, 0, callback, timeout);
        } else {
            callback.accept(subList, null);
        }
    }

    /**
     * Fetches through the series' own external request; the caller's callback always runs before
     * the series is told of the result, on success and on error.
     */
    private void requestKLineDataFromRemote(final long messageKey, final PeriodKLines periodKLines,
                                            final int size, final long before, final BiConsumer<ArrayList<KLineData>, Throwable> callbackCopyObserver, final int timeout) {
        MyLog.d(TAG, "requestKLineDataFromRemote",
                "messageKey", messageKey, "coin", mCoin, "currency", mCurrency, "period", periodKLines.getKLinePeriod(), "size", size, "before", before, "timeout", timeout);
        periodKLines.requestKLineDataExternal(messageKey, size, before, (list, throwable) -> {
            if (throwable != null) {
                callbackCopyObserver.accept(null, throwable);
                // The boolean tells the series whether the request had a cutoff.
                periodKLines.onResponseExternalKLineData(messageKey, before > 0, null, throwable);
                return;
            }
            // Adjusted before the caller sees the list, so the caller and the series get the same
            // candle values.
            periodKLines.setVolumeToZeroIfNeed(list);

            callbackCopyObserver.accept(list, null);
            // The series gets its own list object, so changes the caller makes to its list do not
            // alter this one; the candle objects are shared.
            periodKLines.onResponseExternalKLineData(messageKey, before > 0, new ArrayList<>(list), null);
        }, timeout);
    }

    /**
     * Routes a request with a cutoff: an uninitialized history goes to the database, a cutoff
     * later than the live candle is treated as a request for the newest candles, and earlier
     * cutoffs are served from memory.
     */
    private void requestWithBefore(final long messageKey,
                                   final PeriodKLines periodKLines,
                                   final int size,
                                   final long before,
                                   final BiConsumer<ArrayList<KLineData>, Throwable> callback,
                                   final int timeout) {
        MyLog.d(TAG, "requestWithBefore",
                "messageKey", messageKey, "coin", mCoin, "currency", mCurrency, "period", periodKLines.getKLinePeriod(), "size", size, "before", before, "timeout", timeout);
        if (!periodKLines.isInitializedHistoricalKlineData()) {
            requestKLineDataFromDatabase(messageKey, periodKLines, size, before, callback, timeout);
        } else if (!periodKLines.isTimeout()) {
            if (before > periodKLines.getRealTimeKLineDataTime()) {
                // E.g. live candle at 10:05 and cutoff 10:07: the cutoff adds nothing, so the
                // newest size candles are returned and the cutoff is dropped.
                requestKLineDataFromMemoryWithoutBefore(messageKey, periodKLines, size, callback, timeout);
            } else {
                requestKLineDataFromMemoryWithBefore(messageKey, periodKLines, size, before, callback, timeout);
            }
        } else if (before > periodKLines.getRealTimeKLineDataTime()) {
            // With the series timed out, memory cannot be trusted for the newest candles, so they
            // are fetched remotely with the cutoff kept.
            requestKLineDataFromRemote(messageKey, periodKLines, size, before, callback, timeout);
        } else {
            requestKLineDataFromMemoryWithBefore(messageKey, periodKLines, size, before, callback, timeout);
        }
    }

    /**
     * Routes a request for the newest candles: the database until history is initialized, memory
     * while the series has not timed out, the remote side after.
     */
    private void requestWithoutBefore(final long messageKey,
                                      final PeriodKLines periodKLines,
                                      final int size,
                                      final BiConsumer<ArrayList<KLineData>, Throwable> callback,
                                      final int timeout) {
        MyLog.d(TAG, "requestWithoutBefore",
                "messageKey", messageKey, "coin", mCoin, "currency", mCurrency, "period", periodKLines.getKLinePeriod(), "size", size, "timeout", timeout);
        if (!periodKLines.isInitializedHistoricalKlineData()) {
            requestKLineDataFromDatabase(messageKey, periodKLines, size, 0L, callback, timeout);
        } else if (!periodKLines.isTimeout()) {
            requestKLineDataFromMemoryWithoutBefore(messageKey, periodKLines, size, callback, timeout);
        } else {
            requestKLineDataFromRemote(messageKey, periodKLines, size, 0L, callback, timeout);
        }
    }

    /**
     * 取消所有外部请求和外部订阅。
     */
    public void cancelAllExternalRequestAndSubscribeKLineData() {
        // Clears pending external requests and external subscriptions on every period series.
        for (PeriodKLines periodKLines : mPeriodKLinesMap.values()) {
            periodKLines.cancelAllExternalRequestKLineData();
            periodKLines.cancelAllExternalSubscribeKLineData();
        }

        // 分钟数据从高频率切回低频率
        if (mIsStartedMaintainKLineData && mIsHasExternalSubscriber) {
            KLineProvider.getInstance().unsubscribe(m1MinKLineDataHighFrequencySubscriber);
            KLineProvider.getInstance().subscribe(m1MinKLineDataLowFrequencySubscriber);
        }

        // Cleared even when maintenance is stopped, so the next start registers the low-frequency
        // subscriber.
        mIsHasExternalSubscriber = false;
    }

    public void cancelRequestKLineData(final long messageKey, final KLinePeriod period) {
        PeriodKLines periodKLines = mPeriodKLinesMap.get(period);
        // A period with no series, including null, makes requireNonNull throw
        // NullPointerException.
        Objects.requireNonNull(periodKLines).cancelExternalRequestKLineData(messageKey);
    }

    public boolean isDidNotStartMaintainKLineData() {
        return !mIsStartedMaintainKLineData;
    }

    /**
     * Entry point for candle requests; invalid input is reported through the callback rather than
     * thrown. A before of 0 or less means no cutoff.
     */
    public void requestKLineData(final long messageKey, final KLinePeriod period, final int size, final long before,
                                 final BiConsumer<ArrayList<KLineData>, Throwable> callbackCopyObserver, final int timeout) {
        MyLog.d(TAG, "requestKLineData", "messageKey", messageKey,
                "coin", mCoin, "currency", mCurrency, "period", period, "size", size, "before", before, "timeout", timeout);

        if (period == null) {
            callbackCopyObserver.accept(null, new IllegalArgumentException("Request kline data " +
                    ", period=" + null + ", size=" + size + ", before=" + before + ", timeout=" + timeout +
                    ", period can not be null."));
            return;
        }

        // Valid sizes are 1 to 1000; e.g. 1001 fails here and 0 fails the next check.
        if (size > 1000) {
            callbackCopyObserver.accept(null, new IllegalArgumentException("Request kline data" +
                    ", period=" + period + ", size=" + size + ", before=" + before + ", timeout=" + timeout +
                    ", size can not more than 1000."));
            return;
        }

        if (size <= 0) {
            callbackCopyObserver.accept(null, new IllegalArgumentException("Request kline data" +
                    ", period=" + period + ", size=" + size + ", before=" + before + ", timeout=" + timeout +
                    ", size can not < 0 ."));
            return;
        }

        PeriodKLines periodKLines = mPeriodKLinesMap.get(period);
        if (before <= 0) {
            requestWithoutBefore(messageKey, Objects.requireNonNull(periodKLines), size, callbackCopyObserver, timeout);
        } else {
            requestWithBefore(messageKey, Objects.requireNonNull(periodKLines), size, before, callbackCopyObserver, timeout);
        }
    }

    public void startMaintainKLineData() {
        // Registers whichever subscriber matches the flag, so external subscriptions made before
        // start get the high-frequency feed at once.
        KLineProvider.getInstance().subscribe(mIsHasExternalSubscriber ?
                m1MinKLineDataHighFrequencySubscriber : m1MinKLineDataLowFrequencySubscriber);

        for (PeriodKLines periodKLines : mPeriodKLinesMap.values()) {
            periodKLines.startMaintainKLineData();
        }

        mIsStartedMaintainKLineData = true;
    }

    public void stopMaintainKLineData() {
        // Unregisters the subscriber chosen by the same flag that start and the swaps use, so it
        // matches the registered one.
        KLineProvider.getInstance().unsubscribe(mIsHasExternalSubscriber ?
                m1MinKLineDataHighFrequencySubscriber : m1MinKLineDataLowFrequencySubscriber);

        for (PeriodKLines periodKLines : mPeriodKLinesMap.values()) {
            periodKLines.stopMaintainKLineData();
        }

        mIsStartedMaintainKLineData = false;
    }

    public void subscribeKLineData(final long messageKey, final Consumer<ArrayList<KLineData>> consumer,
                                   final KLinePeriod period, final int timeout) {
        // The consumer and timeout are wrapped in a new Subscriber for this period's series.
        Subscriber<ArrayList<KLineData>> subscriber = new Subscriber<>(consumer, timeout);
        PeriodKLines periodKLines = mPeriodKLinesMap.get(period);
        Objects.requireNonNull(periodKLines).subscribeKLineDataExternal(messageKey, subscriber);

        // 任何一个周期订阅，都要把分钟变成高频率。
        if (mIsStartedMaintainKLineData && !mIsHasExternalSubscriber) {
            KLineProvider.getInstance().unsubscribe(m1MinKLineDataLowFrequencySubscriber);
            KLineProvider.getInstance().subscribe(m1MinKLineDataHighFrequencySubscriber);
        }
        // Set even when maintenance is stopped, so a later start picks high frequency.
        mIsHasExternalSubscriber = true;
    }

    public void unsubscribeKLineData(final long messageKey, final KLinePeriod period) {
        PeriodKLines periodKLines = mPeriodKLinesMap.get(period);
        Objects.requireNonNull(periodKLines).cancelExternalSubscribeKLineData(messageKey);

        // 高频率时，所有周期都已没有外部订阅则降回低频率。
        boolean isHasExternalSubscriber = false;
        for (PeriodKLines kLines : mPeriodKLinesMap.values()) {
            isHasExternalSubscriber |= kLines.hasExternalSubscriber();
        }
        if (mIsHasExternalSubscriber && !isHasExternalSubscriber) {
            if (mIsStartedMaintainKLineData) {
                KLineProvider.getInstance().unsubscribe(m1MinKLineDataHighFrequencySubscriber);
                KLineProvider.getInstance().subscribe(m1MinKLineDataLowFrequencySubscriber);
            }
            // Cleared even when maintenance is stopped, so the next start registers the
            // low-frequency subscriber.
            mIsHasExternalSubscriber = false;
        }
    }
}
