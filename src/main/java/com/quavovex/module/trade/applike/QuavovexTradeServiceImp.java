package com.quavovex.module.trade.applike;

import com.quavovex.www.quavovex_library.component.service.QuavovexTradeService;

/** The trade module's service. */
public class QuavovexTradeServiceImp implements QuavovexTradeService {
    /** The trading bot keeps no data between screens in this build, so there is nothing to clear. */
    @Override
    public void clearTradingBotData() {
    }
}
