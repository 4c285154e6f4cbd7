/*
 * Delivers IndexPriceData through a single eager instance, so a channel's first subscriber starts
 * it and its last stops it.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.IndexPriceData;

public final class IndexPriceProvider extends BaseProvider<IndexPriceData> {

    private static final IndexPriceProvider sInstance = new IndexPriceProvider();

    private IndexPriceProvider() {
    }

    public static IndexPriceProvider getInstance() {
        return sInstance;
    }
}
