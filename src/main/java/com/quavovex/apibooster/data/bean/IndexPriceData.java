/*
 * Holds one index-price record as plain mutable fields, with no checks or parsing. Every price,
 * change, percent, volume and amount figure stays the String it was set to, and only the time is a
 * long. Callers fill an instance through the setters, null included, and read the same values back
 * through the getters.
 */
package com.quavovex.apibooster.data.bean;

/**
 * A pair's index price with its 24-hour figures, as the index push gives them.
 */
public final class IndexPriceData {

    private String mID;
    /**
     * A String like the figures, not a boolean, so whatever text was set is returned as is and any
     * test of it is left to the caller.
     */
    private String mIsHide;
    private String mCoinSymbol;
    private String mCurrencySymbol;
    private String mLast;
    private String mHigh;
    private String mLow;
    private String mChange;
    private String mPercent;
    private String mVol24H;
    private String mAmount;
    /**
     * Reads 0 until setTime is called, while the String fields read null until set.
     */
    private long mTime;

    public String getID() {
        return mID;
    }

    public void setID(String value) {
        mID = value;
    }

    public String getIsHide() {
        return mIsHide;
    }

    public void setIsHide(String value) {
        mIsHide = value;
    }

    public String getCoinSymbol() {
        return mCoinSymbol;
    }

    public void setCoinSymbol(String value) {
        mCoinSymbol = value;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public void setCurrencySymbol(String value) {
        mCurrencySymbol = value;
    }

    public String getLast() {
        return mLast;
    }

    public void setLast(String value) {
        mLast = value;
    }

    public String getHigh() {
        return mHigh;
    }

    public void setHigh(String value) {
        mHigh = value;
    }

    public String getLow() {
        return mLow;
    }

    public void setLow(String value) {
        mLow = value;
    }

    public String getChange() {
        return mChange;
    }

    public void setChange(String value) {
        mChange = value;
    }

    public String getPercent() {
        return mPercent;
    }

    public void setPercent(String value) {
        mPercent = value;
    }

    public String getVol24H() {
        return mVol24H;
    }

    public void setVol24H(String value) {
        mVol24H = value;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String value) {
        mAmount = value;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
