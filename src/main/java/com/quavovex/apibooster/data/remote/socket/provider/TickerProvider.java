/*
 * One eager provider for single tickers; TickerProcessor feeds it both pushes and backups.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.TickerData;

public final class TickerProvider extends BaseProvider<TickerData> {

    private static final TickerProvider sInstance = new TickerProvider();

    private TickerProvider() {
    }

    public static TickerProvider getInstance() {
        return sInstance;
    }
}
