package com.quavovex.www.quavovex_library.component.service;

import android.content.Context;

/** What the market module offers the others. */
public interface QuavovexMarketService {
    /** Shows the floating price window of the favourite pairs, when the user has it switched on. */
    void showFloatMarketWindow(Context context);

    /** Opens the pair choice of the account type for pair, for a result (requestCode). */
    void startTradeCoinOption(Context context, String pair, int requestCode, int type);
}
