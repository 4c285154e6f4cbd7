package com.quavovex.www.quavovex_library.utils;

import com.frank.www.base_library.utils.MyLog;

/** Counts analytics events; the analytics service is not part of this build, so they are logged. */
public class UmengUtils {
    public static void OnEvent(String eventId) {
        MyLog.debug("event " + eventId);
    }
}
