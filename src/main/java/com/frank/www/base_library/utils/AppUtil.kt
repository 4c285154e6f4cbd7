package com.frank.www.base_library.utils

import android.os.Process
import com.frank.www.base_library.application.BaseApplication

/**
 * The running app: its package name, and leaving it.
 */
object AppUtil {

    @JvmStatic
    fun getPackageNamme(): String = BaseApplication.getContext().packageName

    fun exitApp() {
        Process.killProcess(Process.myPid())
    }
}
