/*
 * Starts the JPush SDK once per process when its feature switch is on, then after a delay binds
 * the signed-in account as an alias and a tag. The hasInit flag on the shared singleton blocks
 * repeat setup. It is set only if the SDK calls complete without throwing.
 */
package com.quavovex.push.jiguang

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.quavovex.www.quavovex_library.manager.AccountManager
import com.quavovex.www.quavovex_library.utils.JpushUtils
import com.frank.www.base_library.utils.FunctionSwitchManager
import com.frank.www.base_library.utils.MyLog

class PushManager {

    companion object {

        val instance: PushManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushManager() }

    }

    private var hasInit = false

    fun initPush(context: Context) {
        if (hasInit) return
        val isOpen = FunctionSwitchManager.instance.isJiGuangFunctionOpen()
        if (!isOpen) return
        try {
            // Collection consent and debug mode are set before JPushInterface.init, and the SDK's
            // crash handler is stopped right after it.
            JCollectionAuth.setAuth(context, true)
            JPushInterface.setDebugMode(false)
            JPushInterface.init(context)
            JPushInterface.stopCrashHandler(context)

            // After 4000 ms the registration ID is logged. For a non-empty account ID, the ID is
            // parsed as a Long for the alias and passed as a string for the tag.
            Handler(Looper.getMainLooper()).postDelayed({
                MyLog.debug("initPush===registrationId=" + JPushInterface.getRegistrationID(context))
                val accountUserID = AccountManager.getInstance().accountUserID
                if (!TextUtils.isEmpty(accountUserID)) {

                    JpushUtils.setAlias(context, accountUserID.toLong())

                    JpushUtils.setAlertTags(JpushUtils.TagType.ADD, context, accountUserID)
                }

            }, 4 * 1000)


            hasInit = true

            MyLog.info("ServiceInit==PushManager====init")

        } catch (e: Exception) {
            MyLog.info("ServiceInit==PushManager====Exception=" + e.message)

        }
    }
}
