package com.quavovex.www.quavovex_library.utils;

import com.quavovex.www.quavovex_library.eventbus.MainTabChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Trade navigation helpers.
 */
public class TradeUtils {

    /** Asks the main screen to switch to the event's tab and account type; it waits for a main screen still starting. */
    public static void switchPage(MainTabChangeEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
