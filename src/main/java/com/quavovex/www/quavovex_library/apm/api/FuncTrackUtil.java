package com.quavovex.www.quavovex_library.apm.api;

import android.util.Log;

/** Tracks how a function of the app went: its event, status (1 done, 0 failed), time and path. */
public class FuncTrackUtil {
    /** The event that the function calls made now belong to. */
    public static String mCurrentEventName;

    public static void trackFunc(String eventName, String extra, int status, String msg, long startTime, String path) {
        Log.i("FuncTrack", eventName + " " + path + " status=" + status + " msg=" + msg
                + " cost=" + (System.currentTimeMillis() - startTime) + "ms" + (extra == null ? "" : " " + extra));
    }
}
