package com.frank.www.base_library.utils

import android.content.Context
import com.frank.www.base_library.application.BaseApplication

/**
 * Switches that turn outside services and features on or off. Each is on unless the preference of
 * its name (file "function_switch") turns it off.
 */
class FunctionSwitchManager {
    companion object {
        val instance: FunctionSwitchManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FunctionSwitchManager() }
    }

    private fun isOpen(name: String): Boolean =
        BaseApplication.getContext().getSharedPreferences("function_switch", Context.MODE_PRIVATE).getBoolean(name, true)

    fun isAliPushFunctionOpen(): Boolean = isOpen("ali_push")

    fun isJiGuangFunctionOpen(): Boolean = isOpen("jiguang")

    fun isFirebaseFunctionOpen(): Boolean = isOpen("firebase")

    fun isGeeTestFunctionOpen(): Boolean = isOpen("geetest")

    fun isAaiLivenessSwitch(): Boolean = isOpen("aai_liveness")
}
