/*
 * Deal lists go through this one eager provider, and every subscriber of a channel receives the
 * same list object.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.DealData;

import java.util.ArrayList;

public final class DealProvider extends BaseProvider<ArrayList<DealData>> {

    private static final DealProvider sInstance = new DealProvider();

    private DealProvider() {
    }

    public static DealProvider getInstance() {
        return sInstance;
    }
}
