package com.quavovex.module.market.applike;

import android.content.Context;

import com.quavovex.www.quavovex_library.component.service.QuavovexMarketService;

/**
 * The market module's service. The floating price window is an option that no screen of this
 * program offers, so it stays off and showFloatMarketWindow shows nothing.
 */
public class QuavovexMarketServiceImp implements QuavovexMarketService {
    @Override
    public void showFloatMarketWindow(Context context) {
    }
}
