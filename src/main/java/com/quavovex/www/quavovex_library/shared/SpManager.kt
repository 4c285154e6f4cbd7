package com.quavovex.www.quavovex_library.shared

import android.content.Context
import com.frank.www.base_library.application.BaseApplication
import com.quavovex.www.quavovex_library.manager.AccountManager

/** Settings kept on the device for the signed-in account. */
object SpManager {
    private val userSetting = UserSetting()

    fun getUserSetting(): UserSetting = userSetting

    class UserSetting {
        private fun sp() = BaseApplication.getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE)

        private fun key(name: String) = name + "_" + AccountManager.getInstance().getAccountUserID()

        /** Strategy trading was opened, so bot screens skip their reminder. */
        var isSkipBot: Boolean
            get() = sp().getBoolean(key("skip_bot"), false)
            set(value) = sp().edit().putBoolean(key("skip_bot"), value).apply()
    }
}
