package com.quavovex.www.quavovex_library.utils;

import android.os.Handler;
import android.os.Looper;

/** One shared Handler on the main thread, for posting and delaying work onto it. */
public final class HandlerManager {
    private static Handler mainHandler;

    private HandlerManager() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
