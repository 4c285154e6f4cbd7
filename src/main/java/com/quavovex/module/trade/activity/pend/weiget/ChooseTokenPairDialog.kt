/*
 * Two text fields, coin and currency, inside an AlertDialog that is built on first show.
 * showCoinOption pre-fills both fields and shows the dialog. Confirm trims and upper-cases both
 * values before calling onChoose; cancel calls nothing.
 */
package com.quavovex.module.trade.activity.pend.weiget

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.quavovex.module.trade.R

/**
 * Chooses the coin and currency an order list is filtered by (empty: any); confirm hands both,
 * upper-cased, to onChoose.
 */
class ChooseTokenPairDialog(val mContext: Context, val onChoose: (String, String) -> Unit) {
    val etCoin = EditText(mContext).apply { setHint(R.string.lab_coin) }
    val etCurrency = EditText(mContext).apply { setHint(R.string.lab_currency) }
    /**
     * lazy, so the dialog is built once and the same two fields are reused on every show.
     */
    val dialog: AlertDialog by lazy {
        val root = LinearLayout(mContext)
        root.orientation = LinearLayout.VERTICAL
        root.addView(etCoin)
        root.addView(etCurrency)
        // Example: " btc " becomes "BTC" and an empty field stays "". Kotlin's uppercase() ignores
        // the device locale.
        AlertDialog.Builder(mContext).setView(root)
                .setNegativeButton(R.string.lab_cancel, null)
                .setPositiveButton(R.string.lab_confirm) { _, _ ->
                    onChoose(etCoin.text.toString().trim().uppercase(), etCurrency.text.toString().trim().uppercase())
                }.create()
    }

    fun showCoinOption(v: View?, coin: String?, currency: String?) {
        // A null coin or currency shows as an empty field.
        etCoin.setText(coin)
        etCurrency.setText(currency)
        dialog.show()
    }
}
