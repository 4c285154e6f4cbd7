package com.quavovex.www.quavovex_library.component.service;

import android.content.Context;

/** What the market module offers the others. */
public interface QuavovexMarketService {
    /** Shows the floating price window of the favourite pairs, when the user has it switched on. */
    void showFloatMarketWindow(Context context);
}
