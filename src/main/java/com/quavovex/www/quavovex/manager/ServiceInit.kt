/*
 * Starts the app's third-party services in a fixed order from one entry point that runs at most
 * once per process. Each step runs on the caller's thread except the shield setup, which runs in a
 * coroutine alongside the later steps. The two push managers still apply their own switches and
 * guards.
 */
package com.quavovex.www.quavovex.manager

import com.quavovex.push.ali.AliPushManager
import com.quavovex.push.jiguang.PushManager
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication
import com.quavovex.www.quavovex_library.bugly.CrashReportManager
import com.quavovex.www.quavovex_library.manager.AliyunEmasManager
import com.quavovex.www.quavovex_library.manager.AppsFlyerManager
import com.quavovex.www.quavovex_library.manager.FirebaseManager
import com.quavovex.www.quavovex_library.network.HttpDNSManager
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.quavovex.www.quavovex_library.utils.shield.ShieldManager
import com.frank.www.base_library.utils.MyLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ServiceInit {

    private var serviceHasInit = false

    @JvmStatic
    fun init() {
        MyLog.info("ServiceInit===init==serviceHasInit=" + serviceHasInit)
        // The flag is set before any step runs, so a call made after a failed step returns here
        // without retrying.
        if (serviceHasInit) return
        serviceHasInit = true


        //appsFlyer
        AppsFlyerManager.init()

        //初始化Bugly
        CrashReportManager.initBugly(false)

        // GlobalScope with no dispatcher runs on Dispatchers.Default and is not tied to any
        // lifecycle; nothing here waits for it to finish.
        GlobalScope.launch {
            ShieldManager.initShield()
        }

        //Firebase
        FirebaseManager.init(QuavovexBaseApplication.instance.applicationContext)

        //HttpDNS
        HttpDNSManager.getInstance().initDomainResolve()

        //阿里云
        AliyunEmasManager.initEmas(QuavovexBaseApplication.instance)

        //极光推送
        PushManager.instance.initPush(QuavovexBaseApplication.instance.applicationContext)
        //阿里云推送
        AliPushManager.instance.initPush(QuavovexBaseApplication.instance.applicationContext)
        //神策
        ShenCeUtils.init(QuavovexBaseApplication.instance.applicationContext)



    }

}
