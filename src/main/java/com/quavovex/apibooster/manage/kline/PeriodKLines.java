package com.quavovex.apibooster.manage.kline;

import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.data.local.KLineStore;
import com.quavovex.apibooster.data.remote.http.APIHttpClient;
import com.quavovex.apibooster.manage.Subscriber;
import com.quavovex.apibooster.util.consumer.BiConsumer;
import com.quavovex.apibooster.util.log.MyLog;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * One pair's candles of one period in memory: the completed ones (historical) and the running one
 * (real-time). A candle is merged from the next smaller period's candles when they cover it from
 * its start, mergeStep of them for a completed one; else a running candle that a remote answer
 * gave is carried on by the smaller candles that came after it. Remote answers also fill the
 * history; completed candles and remote answers go to the rows store.
 */
public class PeriodKLines {

    private static final String TAG = "PeriodKLines";
    private static final int MAX_HISTORICAL_SIZE = 1000;

    protected final String mCoin;
    protected final String mCurrency;
    private final KLinePeriod mKLinePeriod;
    private final long mDuration;
    private final int mMergeStep;
    private final TreeSet<KLineData> mHistoricalKLineDataSet = new TreeSet<>();
    private KLineData mRealTimeKLineData;
    /**
     * The running candle as a remote answer gave it, with the volumes of the smaller candles that
     * it already held then.
     */
    private KLineData mRemoteBaseKLineData;
    private final HashMap<Long, BigDecimal> mRemoteBasePartVolumes = new HashMap<>();
    private boolean mIsInitializedHistoricalKlineData;
    private boolean mIsStarted;
    private PeriodKLines mSmallerPeriodKLines;
    private final List<PeriodKLines> mMergedObservers = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<Long, Disposable> mExternalRequests = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Subscriber<ArrayList<KLineData>>> mExternalSubscribers = new ConcurrentHashMap<>();

    public PeriodKLines(String coin, String currency, KLinePeriod kLinePeriod, long duration, int mergeStep) {
        mCoin = coin;
        mCurrency = currency;
        mKLinePeriod = kLinePeriod;
        mDuration = duration;
        mMergeStep = mergeStep;
    }

    public KLinePeriod getKLinePeriod() {
        return mKLinePeriod;
    }

    public long getKLinePeriodDuration() {
        return mDuration;
    }

    public String getDBTableName() {
        return "kline_" + mCoin + "_" + mCurrency + "_" + mKLinePeriod.getValue();
    }

    /**
     * The start of the candle that holds the time.
     */
    protected long alignTime(long time) {
        return time - Math.floorMod(time, mDuration);
    }

    public boolean isKLineDataCollectionContinuous(List<KLineData> list) {
        return isKLineDataCollectionContinuous(list, true);
    }

    /**
     * Whether each candle starts one period after the one before it. A candle still running when a
     * remote answer gave it may stand only last, and only in a list that may end now.
     */
    public boolean isKLineDataCollectionContinuous(List<KLineData> list, boolean isMayEndNow) {
        for (int i = 0; i < list.size(); i++) {
            KLineData data = list.get(i);
            if (i > 0 && list.get(i - 1).getTime() + mDuration != data.getTime()) {
                return false;
            }
            if (data.getIsExternalRequestedRealTimeData() && (!isMayEndNow || i != list.size() - 1)) {
                return false;
            }
        }
        return true;
    }

    public synchronized TreeSet<KLineData> getHistoricalKLineDataSet() {
        return new TreeSet<>(mHistoricalKLineDataSet);
    }

    public synchronized KLineData getRealTimeKLineData() {
        return mRealTimeKLineData;
    }

    public synchronized long getRealTimeKLineDataTime() {
        return mRealTimeKLineData == null ? 0 : mRealTimeKLineData.getTime();
    }

    public synchronized boolean isInitializedHistoricalKlineData() {
        return mIsInitializedHistoricalKlineData;
    }

    /**
     * Memory cannot tell the running candle: not maintained, none known, or its period (and a
     * minute for the feed) is over with no newer one.
     */
    public synchronized boolean isTimeout() {
        return !mIsStarted || mRealTimeKLineData == null
                || System.currentTimeMillis() >= mRealTimeKLineData.getTime() + mDuration + KLinePeriodDuration.DUR_1MIN;
    }

    public boolean hasExternalSubscriber() {
        return !mExternalSubscribers.isEmpty();
    }

    public synchronized void startMaintainKLineData() {
        mIsStarted = true;
    }

    /**
     * Nothing keeps the memory current any more, so it is dropped.
     */
    public synchronized void stopMaintainKLineData() {
        mIsStarted = false;
        mHistoricalKLineDataSet.clear();
        mRealTimeKLineData = null;
        mRemoteBaseKLineData = null;
        mRemoteBasePartVolumes.clear();
        mIsInitializedHistoricalKlineData = false;
    }

    /**
     * The larger period is made from this one's candles.
     */
    public void observeMyMergedKLineData(PeriodKLines largerPeriodKLines) {
        mMergedObservers.add(largerPeriodKLines);
        largerPeriodKLines.mSmallerPeriodKLines = this;
    }

    /**
     * The candles starting in [from, to), oldest first.
     */
    synchronized List<KLineData> getKLineDataBetween(long from, long to) {
        ArrayList<KLineData> list = new ArrayList<>(mHistoricalKLineDataSet.subSet(new KLineData(from), true, new KLineData(to), false));
        if (mRealTimeKLineData != null && mRealTimeKLineData.getTime() >= from && mRealTimeKLineData.getTime() < to
                && (list.isEmpty() || list.get(list.size() - 1).getTime() < mRealTimeKLineData.getTime())) {
            list.add(mRealTimeKLineData);
        }
        return list;
    }

    /**
     * A newer candle becomes the running one and the running one, now complete, joins the history
     * and the store; the same time replaces the running candle; an older one goes to the history.
     */
    private void put(KLineData data) {
        mIsInitializedHistoricalKlineData = true;
        if (mRealTimeKLineData == null || data.getTime() > mRealTimeKLineData.getTime()) {
            if (mRealTimeKLineData != null) {
                addHistorical(mRealTimeKLineData);
                KLineStore.save(getDBTableName(), Collections.singletonList(mRealTimeKLineData));
            }
            mRealTimeKLineData = data;
            mRemoteBaseKLineData = null;
            mRemoteBasePartVolumes.clear();
        } else if (data.getTime() == mRealTimeKLineData.getTime()) {
            mRealTimeKLineData = data;
        } else {
            addHistorical(data);
        }
    }

    private void addHistorical(KLineData data) {
        mHistoricalKLineDataSet.remove(data);
        mHistoricalKLineDataSet.add(data);
        while (mHistoricalKLineDataSet.size() > MAX_HISTORICAL_SIZE) {
            mHistoricalKLineDataSet.pollFirst();
        }
    }

    /**
     * New or changed candles of this period (oldest first), from the feed or merged: the larger
     * periods and the outside subscribers hear of them.
     */
    synchronized void onKLineDataChanged(List<KLineData> changed) {
        for (KLineData data : changed) {
            put(data);
        }
        for (PeriodKLines observer : mMergedObservers) {
            observer.onSmallerKLineDataChanged(changed);
        }
        for (Subscriber<ArrayList<KLineData>> subscriber : mExternalSubscribers.values()) {
            subscriber.accept(new ArrayList<>(changed));
        }
    }

    private synchronized void onSmallerKLineDataChanged(List<KLineData> smallerChanged) {
        ArrayList<KLineData> changed = new ArrayList<>();
        long lastStart = Long.MIN_VALUE;
        for (KLineData part : smallerChanged) {
            long start = alignTime(part.getTime());
            if (start != lastStart) {
                lastStart = start;
                KLineData merged = merge(start);
                if (merged != null) {
                    changed.add(merged);
                }
            }
        }
        if (!changed.isEmpty()) {
            onKLineDataChanged(changed);
        }
    }

    private KLineData merge(long start) {
        List<KLineData> parts = mSmallerPeriodKLines.getKLineDataBetween(start, start + mDuration);
        if (parts.isEmpty()) {
            return null;
        }
        boolean isRunning = mRealTimeKLineData == null || start >= mRealTimeKLineData.getTime();
        if (parts.get(0).getTime() == start && mSmallerPeriodKLines.isKLineDataCollectionContinuous(parts)
                && (isRunning || parts.size() == mMergeStep)) {
            return mergeParts(start, parts, null);
        }
        if (mRemoteBaseKLineData != null && mRemoteBaseKLineData.getTime() == start) {
            return mergeParts(start, parts, mRemoteBaseKLineData);
        }
        return null;
    }

    /**
     * Open, high and low come from the smaller candles that saw trades (volume above 0), where
     * there are any, since one without trades only repeats the close before it; on a remote base,
     * from the base and the traded candles.
     */
    private KLineData mergeParts(long start, List<KLineData> parts, KLineData base) {
        List<KLineData> traded = new ArrayList<>();
        for (KLineData part : parts) {
            if (new BigDecimal(part.getVolume()).signum() != 0) {
                traded.add(part);
            }
        }
        List<KLineData> priced = base != null || !traded.isEmpty() ? traded : parts;
        KLineData first = base == null ? priced.get(0) : base;
        BigDecimal high = new BigDecimal(first.getHigh());
        BigDecimal low = new BigDecimal(first.getLow());
        for (KLineData part : priced) {
            high = high.max(new BigDecimal(part.getHigh()));
            low = low.min(new BigDecimal(part.getLow()));
        }
        BigDecimal volume = base == null ? BigDecimal.ZERO : new BigDecimal(base.getVolume());
        boolean isPartlyRemote = base != null;
        for (KLineData part : parts) {
            BigDecimal partVolume = new BigDecimal(part.getVolume());
            volume = volume.add(base == null ? partVolume
                    : partVolume.subtract(mRemoteBasePartVolumes.getOrDefault(part.getTime(), BigDecimal.ZERO)));
            isPartlyRemote |= part.getIsExternalRequestedRealTimeData();
        }
        KLineData merged = new KLineData(start, first.getOpen(), high.stripTrailingZeros().toPlainString(),
                low.stripTrailingZeros().toPlainString(), parts.get(parts.size() - 1).getClose(),
                volume.stripTrailingZeros().toPlainString());
        merged.setIsExternalRequestedRealTimeData(isPartlyRemote);
        return merged;
    }

    /**
     * The smaller candles of [from, to) never came: the candles holding them are no longer right.
     */
    synchronized void onMissingKLineData(long from, long to) {
        mHistoricalKLineDataSet.subSet(new KLineData(alignTime(from)), true, new KLineData(to), false).clear();
        if (mRealTimeKLineData != null && mRealTimeKLineData.getTime() + mDuration > from) {
            mRealTimeKLineData = null;
            mRemoteBaseKLineData = null;
            mRemoteBasePartVolumes.clear();
        }
    }

    /**
     * Asks the server for size candles before the time (0: the newest, the last one running).
     */
    public void requestKLineDataExternal(long messageKey, int size, long before,
                                         BiConsumer<ArrayList<KLineData>, Throwable> callback, int timeout) {
        Observable<JsonObject> requester = APIHttpClient.getKLineData(mCoin, mCurrency, mKLinePeriod.getValue(),
                size, before, true, false).subscribeOn(ExecutorUtils.getKLineChannelHttpRequestScheduler());
        if (timeout > 0) {
            requester = requester.timeout(timeout, TimeUnit.MILLISECONDS);
        }
        Disposable disposable = requester.map(jsonObject -> {
            int state = jsonObject.get("state").getAsInt();
            if (state != 0) {
                throw new IllegalStateException("kline request returned state " + state + " for " + getDBTableName());
            }
            ArrayList<KLineData> list = KLineData.jsonArrayToList(jsonObject.getAsJsonArray("result"));
            if (before <= 0 && !list.isEmpty()) {
                list.get(list.size() - 1).setIsExternalRequestedRealTimeData(true);
            }
            return list;
        }).subscribe(list -> callback.accept(list, null), throwable -> callback.accept(null, throwable));
        mExternalRequests.put(messageKey, disposable);
    }

    /**
     * Keeps a remote answer: in the store, and in memory as history; its running candle becomes
     * the running one unless memory already holds it merged from the smaller period.
     */
    public void onResponseExternalKLineData(long messageKey, boolean isWithBefore, ArrayList<KLineData> list, Throwable throwable) {
        mExternalRequests.remove(messageKey);
        if (throwable != null) {
            MyLog.d(TAG, "external request failed", getDBTableName(), throwable.toString());
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        KLineStore.save(getDBTableName(), list);
        KLineData last = list.get(list.size() - 1);
        List<KLineData> parts = isWithBefore || mSmallerPeriodKLines == null ? Collections.emptyList()
                : mSmallerPeriodKLines.getKLineDataBetween(last.getTime(), last.getTime() + mDuration);
        synchronized (this) {
            mIsInitializedHistoricalKlineData = true;
            for (KLineData data : list) {
                if (data != last || isWithBefore) {
                    if (mRealTimeKLineData == null || data.getTime() < mRealTimeKLineData.getTime()) {
                        addHistorical(data);
                    }
                } else if (mRealTimeKLineData == null || last.getTime() > mRealTimeKLineData.getTime()
                        || (last.getTime() == mRealTimeKLineData.getTime() && mRealTimeKLineData.getIsExternalRequestedRealTimeData())) {
                    put(last);
                    mRemoteBaseKLineData = last;
                    for (KLineData part : parts) {
                        mRemoteBasePartVolumes.put(part.getTime(), new BigDecimal(part.getVolume()));
                    }
                }
            }
        }
    }

    public void setVolumeToZeroIfNeed(ArrayList<KLineData> list) {
        for (KLineData data : list) {
            if (data.getVolume() == null || data.getVolume().isEmpty()) {
                data.setVolume("0");
            }
        }
    }

    public void cancelExternalRequestKLineData(long messageKey) {
        Disposable disposable = mExternalRequests.remove(messageKey);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void cancelAllExternalRequestKLineData() {
        for (Long messageKey : mExternalRequests.keySet()) {
            cancelExternalRequestKLineData(messageKey);
        }
    }

    public void subscribeKLineDataExternal(long messageKey, Subscriber<ArrayList<KLineData>> subscriber) {
        mExternalSubscribers.put(messageKey, subscriber);
    }

    public void cancelExternalSubscribeKLineData(long messageKey) {
        mExternalSubscribers.remove(messageKey);
    }

    public void cancelAllExternalSubscribeKLineData() {
        mExternalSubscribers.clear();
    }
}
