package com.quavovex.module.fund.withdraw

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.quavovex.module.fund.R

/**
 * The withdraw screen's guide: one step a part of the form (coin, network, address, amount,
 * records), each scrolled into view with its hint. It shows by itself once; the menu shows it again.
 */
class WithdrawGuideManager(
    private val context: Context, private val scrollView: View, coinView: View, tabView: View,
    addressView: View, amountView: View, recordView: ImageView, private val menuView: ImageView
) {
    private val steps = listOf(
        coinView to R.string.withdraw_guide_coin, tabView to R.string.withdraw_guide_network,
        addressView to R.string.withdraw_guide_address, amountView to R.string.withdraw_guide_amount,
        recordView to R.string.withdraw_guide_record
    )

    fun judgeShowGuideNotify(fm: FragmentManager, menu: ImageView) {
        val prefs = context.getSharedPreferences("withdraw_guide", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("shown", false)) {
            prefs.edit().putBoolean("shown", true).apply()
            showGuideStep(fm, 0)
        }
    }

    fun showGuideStep(fm: FragmentManager, step: Int) {
        if (step !in steps.indices) return
        val (target, hint) = steps[step]
        scrollView.scrollTo(0, target.top)
        AlertDialog.Builder(context)
            .setMessage(hint)
            .setPositiveButton(if (step == steps.size - 1) R.string.withdraw_guide_done else R.string.withdraw_guide_next) { _, _ ->
                showGuideStep(fm, step + 1)
            }
            .show()
    }
}
