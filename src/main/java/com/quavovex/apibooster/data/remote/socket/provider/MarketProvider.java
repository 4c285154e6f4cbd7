/*
 * Ticker lists for all pairs pass through this single provider, built eagerly, with subscribers
 * grouped by channel.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.TickerData;

import java.util.ArrayList;

public final class MarketProvider extends BaseProvider<ArrayList<TickerData>> {

    private static final MarketProvider sInstance = new MarketProvider();

    private MarketProvider() {
    }

    public static MarketProvider getInstance() {
        return sInstance;
    }
}
