package com.quavovex.www.quavovex_library.component.service;

import android.content.Context;

/** What the shortcut-buy module offers the others. */
public interface ShortcutBuyService {
    void startPayInfoList(Context context);
}
