package com.quavovex.module.market.applike;

import android.content.Context;

import com.quavovex.www.quavovex_library.component.service.QuavovexMarketService;

/**
 * The market module's service. The floating price window is an option that no screen of this
 * program offers, so it stays off and showFloatMarketWindow shows nothing; the market module's pair
 * choice screen is not part of this program either, so startTradeCoinOption opens nothing.
 */
public class QuavovexMarketServiceImp implements QuavovexMarketService {
    @Override
    public void showFloatMarketWindow(Context context) {
    }

    @Override
    public void startTradeCoinOption(Context context, String pair, int requestCode, int type) {
    }
}
