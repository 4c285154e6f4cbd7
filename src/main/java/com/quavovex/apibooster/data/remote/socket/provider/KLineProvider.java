/*
 * Candle lists reach subscribers through this one instance, and all subscribers of a channel get
 * the same ArrayList.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.KLineData;

import java.util.ArrayList;

public final class KLineProvider extends BaseProvider<ArrayList<KLineData>> {

    private static final KLineProvider sInstance = new KLineProvider();

    private KLineProvider() {
    }

    public static KLineProvider getInstance() {
        return sInstance;
    }
}
