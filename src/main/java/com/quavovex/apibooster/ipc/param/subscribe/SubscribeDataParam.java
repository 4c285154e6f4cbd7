package com.quavovex.apibooster.ipc.param.subscribe;

import com.quavovex.apibooster.data.DataType;

/**
 * What to subscribe: the kind of data, the pair, and the shortest time in ms between two
 * deliveries (pushes that come sooner are dropped).
 */
public final class SubscribeDataParam {

    private final DataType mDataType;
    private String mCoin;
    private String mCurrency;
    private int mMinInterval;

    public SubscribeDataParam(DataType dataType) {
        mDataType = dataType;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public String getCoin() {
        return mCoin;
    }

    public void setCoin(String coin) {
        mCoin = coin;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public int getMinInterval() {
        return mMinInterval;
    }

    public void setMinInterval(int minInterval) {
        mMinInterval = minInterval;
    }
}
