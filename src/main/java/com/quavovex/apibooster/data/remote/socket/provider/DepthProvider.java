/*
 * One eager provider for depth data; getInstance always returns it, so each channel's subscribers
 * are counted in one place.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.DepthDataWrapper;

public final class DepthProvider extends BaseProvider<DepthDataWrapper> {

    private static final DepthProvider sInstance = new DepthProvider();

    private DepthProvider() {
    }

    public static DepthProvider getInstance() {
        return sInstance;
    }
}
