package com.quavovex.www.module_quavovex_account.ui.unbindsafe

import android.content.Context

/** The way into unbinding a lost security item (phone, e-mail, authenticator). */
object SecurityLossManager {
    fun verifySecurityItems(context: Context) {
        SecurityItemUnbindStep1Activity.start(context)
    }
}
