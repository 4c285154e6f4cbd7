/*
 * Opens the red packet sending screen. The start function sits in the companion object and passes
 * no extras.
 */
package com.quavovex.www.module_quavovex_account.ui.sendred

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Sending a red packet. */
class SendRedActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SendRedActivity::class.java))
        }
    }
}
