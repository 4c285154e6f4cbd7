/*
 * FundRateData's only provider, made at class load; BaseProvider groups its subscribers by
 * channel.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.FundRateData;

public final class FundRateProvider extends BaseProvider<FundRateData> {

    private static final FundRateProvider sInstance = new FundRateProvider();

    private FundRateProvider() {
    }

    public static FundRateProvider getInstance() {
        return sInstance;
    }
}
