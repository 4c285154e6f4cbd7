package com.quavovex.www.quavovex_library.bugly;

import com.frank.www.base_library.application.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reports through Bugly: started by ServiceInit; report() sends a caught exception.
 */
public class CrashReportManager {

    public static void initBugly(boolean debug) {
        CrashReport.initCrashReport(BaseApplication.getContext(), debug);
    }

    public static void report(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
