package com.quavovex.www.quavovex_library.manager

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The pairs under special treatment (a risk warning), by "COIN_CURRENCY", with their alert text.
 * The market data that lists them is not part of this build, so none is listed yet.
 */
object STPairManager {
    val alerts = HashMap<String, String>()

    /** Shows the pair's alert, once. */
    @JvmStatic
    fun showAlertMsg(context: Context, pair: String) {
        alerts.remove(pair)?.let { AlertDialog.Builder(context).setMessage(it).setPositiveButton(android.R.string.ok, null).show() }
    }
}
