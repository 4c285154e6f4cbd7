package com.quavovex.www.quavovex_library.manager;

import android.app.Application;

import com.alibaba.sdk.android.emas.EmasService;

/**
 * Aliyun EMAS monitoring: started once by ServiceInit.
 */
public class AliyunEmasManager {

    public static void initEmas(Application application) {
        EmasService.start(application);
    }
}
