package com.quavovex.www.quavovex_library.manager;

import com.appsflyer.AppsFlyerLib;
import com.frank.www.base_library.application.BaseApplication;

/**
 * AppsFlyer attribution: started once by ServiceInit.
 */
public class AppsFlyerManager {

    public static void init() {
        AppsFlyerLib.getInstance().start(BaseApplication.getContext());
    }
}
