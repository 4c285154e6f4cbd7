package com.quavovex.apibooster.data.bean;

/**
 * A contract's mark price: the close of its newest mark-price candle.
 */
public final class MarkPriceData {

    private final String mPrice;
    private final long mTime;

    public MarkPriceData(String price, long time) {
        mPrice = price;
        mTime = time;
    }

    public String getPrice() {
        return mPrice;
    }

    public long getTime() {
        return mTime;
    }
}
