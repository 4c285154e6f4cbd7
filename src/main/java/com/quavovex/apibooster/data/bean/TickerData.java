/*
 * Builds a ticker from one JSON object by reading eight keys and leaves the fields public for
 * direct use. A missing key makes get return null and the next getAs call throw, so a partial
 * object yields no ticker.
 */
package com.quavovex.apibooster.data.bean;

import com.google.gson.JsonObject;

/**
 * A pair's 24-hour ticker: {pair, last, high, low, vol, change, percent, time}.
 */
public final class TickerData {

    public String mPair;
    public String mLast;
    public String mHigh;
    public String mLow;
    public String mVol;
    public String mChange;
    public String mPercent;
    public long mTime;

    public static TickerData fromJsonObject(JsonObject jsonObject) {
        TickerData data = new TickerData();
        data.mPair = jsonObject.get("pair").getAsString();
        data.mLast = jsonObject.get("last").getAsString();
        data.mHigh = jsonObject.get("high").getAsString();
        data.mLow = jsonObject.get("low").getAsString();
        data.mVol = jsonObject.get("vol").getAsString();
        data.mChange = jsonObject.get("change").getAsString();
        data.mPercent = jsonObject.get("percent").getAsString();
        // getAsLong also accepts a numeric string here.
        data.mTime = jsonObject.get("time").getAsLong();
        return data;
    }
}
