/*
 * Sets up the Aliyun cloud push channel once per process when its feature switch is on, then,
 * after a delay, binds the signed-in account to a push alias and tag through JpushUtils. initPush
 * is the only public entry. It creates the notification channel, initialises and registers the
 * push service, and then schedules the account binding on the main thread.
 */
package com.quavovex.push.ali

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.quavovex.www.quavovex_library.manager.AccountManager
import com.quavovex.www.quavovex_library.utils.JpushUtils
import com.frank.www.base_library.utils.FunctionSwitchManager
import com.frank.www.base_library.utils.MyLog

class AliPushManager {
    companion object {

        /**
         * Single shared instance, created on first access under a lock, so every caller sees the
         * same hasInit flag.
         */
        val instance: AliPushManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliPushManager() }

    }

    /**
     * Becomes true only after initCloudChannel returns without throwing; an exception leaves it
     * false, so a later call tries again.
     */
    private var hasInit = false

    private fun createNotificationChannel(context: Context) {
        // 仅在Android 8.0及以上版本需要通过NotificationChannel进行消息分类
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel("1", "Quavovex", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun initCloudChannel(context: Context) {
        createNotificationChannel(context)
        PushServiceFactory.init(context)
        val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
        // Registration finishes asynchronously and both callbacks only log, so initPush marks
        // itself done whether registration succeeds or fails.
        pushService.register(context, object : CommonCallback {
            override fun onFailed(errorCode: String, errorMessage: String) {
                MyLog.info("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage)
            }

            override fun onSuccess(s: String?) {
                MyLog.info("init cloudchannel success")
            }
        })
    }

    fun initPush(context: Context) {
        if (hasInit) return
        val isOpen = FunctionSwitchManager.instance.isAliPushFunctionOpen()
        if (!isOpen) return
        try {
            initCloudChannel(context)

            // Runs 4000 ms later on the main thread, so the account ID is read then, not at call
            // time; an empty ID skips the alias and tag binding.
            Handler(Looper.getMainLooper()).postDelayed({
                MyLog.debug("initPush===deviceId=" + PushServiceFactory.getCloudPushService().deviceId)
                val accountUserID = AccountManager.getInstance().accountUserID
                if (!TextUtils.isEmpty(accountUserID)) {

                    JpushUtils.setAlias(context, accountUserID.toLong())

                    JpushUtils.setAlertTags(JpushUtils.TagType.ADD, context, accountUserID)
                }

            }, 4 * 1000)

            hasInit = true

            MyLog.info("ServiceInit==AliPushManager====init")


        } catch (e: Exception) {
            MyLog.info("ServiceInit==AliPushManager==Exception=" + e.message)

        }
    }

}
