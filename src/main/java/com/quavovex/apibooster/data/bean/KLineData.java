package com.quavovex.apibooster.data.bean;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * One candle: [time (ms), open, high, low, close, volume]. Candles order by time, so a candle made
 * from a time alone can bound a range of a sorted set.
 */
public final class KLineData implements Comparable<KLineData> {

    private long mTime;
    private String mOpen;
    private String mHigh;
    private String mLow;
    private String mClose;
    private String mVolume;
    /**
     * The push or response this candle came from (set on the last candle of each).
     */
    public String originData;
    /**
     * The running candle of a remote answer: it was still open when fetched.
     */
    private boolean mIsExternalRequestedRealTimeData;

    public KLineData() {
    }

    public KLineData(long time) {
        mTime = time;
    }

    public KLineData(long time, String open, String high, String low, String close, String volume) {
        mTime = time;
        mOpen = open;
        mHigh = high;
        mLow = low;
        mClose = close;
        mVolume = volume;
    }

    public static ArrayList<KLineData> jsonArrayToList(JsonArray jsonArray) {
        ArrayList<KLineData> list = new ArrayList<>(jsonArray.size());
        for (JsonElement element : jsonArray) {
            JsonArray item = element.getAsJsonArray();
            list.add(new KLineData(item.get(0).getAsLong(), item.get(1).getAsString(), item.get(2).getAsString(),
                    item.get(3).getAsString(), item.get(4).getAsString(), item.get(5).getAsString()));
        }
        return list;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getOpen() {
        return mOpen;
    }

    public void setOpen(String open) {
        mOpen = open;
    }

    public String getHigh() {
        return mHigh;
    }

    public void setHigh(String high) {
        mHigh = high;
    }

    public String getLow() {
        return mLow;
    }

    public void setLow(String low) {
        mLow = low;
    }

    public String getClose() {
        return mClose;
    }

    public void setClose(String close) {
        mClose = close;
    }

    public String getVolume() {
        return mVolume;
    }

    public void setVolume(String volume) {
        mVolume = volume;
    }

    public boolean getIsExternalRequestedRealTimeData() {
        return mIsExternalRequestedRealTimeData;
    }

    public void setIsExternalRequestedRealTimeData(boolean isExternalRequestedRealTimeData) {
        mIsExternalRequestedRealTimeData = isExternalRequestedRealTimeData;
    }

    @Override
    public int compareTo(KLineData other) {
        return Long.compare(mTime, other.mTime);
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + mTime + ", " + mOpen + ", " + mHigh + ", " + mLow + ", " + mClose + ", " + mVolume + "]";
    }
}
