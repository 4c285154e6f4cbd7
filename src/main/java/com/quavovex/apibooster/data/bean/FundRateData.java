/*
 * Holds one funding rate and the time it applies to, with the rate kept as a string.
 */
package com.quavovex.apibooster.data.bean;

/**
 * A contract's funding rate at a time.
 */
public final class FundRateData {

    private long mTime;
    private String mRate;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getRate() {
        return mRate;
    }

    public void setRate(String rate) {
        mRate = rate;
    }
}
