package com.quavovex.www.quavovex_library.component.service;

import android.app.Activity;

/** What the trade module offers the others. */
public interface QuavovexTradeService {
    void clearTradingBotData();

    /** Opens the copy-trading detail of a lead trader. */
    void startFollowDetailActivity(Activity activity, String followId);
}
