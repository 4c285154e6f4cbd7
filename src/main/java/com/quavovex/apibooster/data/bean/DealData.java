/*
 * Holds one trade, with price and amount kept as strings so that no precision is lost to floating
 * point.
 */
package com.quavovex.apibooster.data.bean;

import androidx.annotation.NonNull;

/**
 * One deal (trade): price, amount, side (1 buy, 2 sell) and time in ms.
 */
public final class DealData {

    private String mPrice;
    private String mAmount;
    /**
     * 1 for buy, 2 for sell; other values are not checked.
     */
    private int mSide;
    private long mTime;

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public int getSide() {
        return mSide;
    }

    public void setSide(int side) {
        mSide = side;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the fields in order, e.g. "[100.5, 2, 1, 0]".
        return "[" + mPrice + ", " + mAmount + ", " + mSide + ", " + mTime + "]";
    }
}
