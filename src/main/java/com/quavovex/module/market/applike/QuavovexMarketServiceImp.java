package com.quavovex.module.market.applike;

import android.content.Context;

import com.quavovex.module.market.TradeCoinOptionActivity;
import com.quavovex.www.quavovex_library.component.service.QuavovexMarketService;

/**
 * The market module's service. The floating price window is an option that no screen of this
 * program offers, so it stays off and showFloatMarketWindow shows nothing; startTradeCoinOption
 * opens the contract pair choice (TradeCoinOptionActivity).
 */
public class QuavovexMarketServiceImp implements QuavovexMarketService {
    @Override
    public void showFloatMarketWindow(Context context) {
    }

    @Override
    public void startTradeCoinOption(Context context, String pair, int requestCode, int type) {
        TradeCoinOptionActivity.start(context, pair, requestCode, type);
    }
}
