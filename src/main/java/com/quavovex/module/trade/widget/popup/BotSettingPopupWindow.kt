/*
 * Shows a drop-down list of the four pages the bot tab can open on, marks the one stored through
 * SharedStatusUtils, and stores the tapped row as the new default page before closing.
 */
package com.quavovex.module.trade.widget.popup

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils

/** Bot settings: which page the bot tab opens on. */
class BotSettingPopupWindow(private val activity: FragmentActivity?) :
    PopupWindow(LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    fun show(anchor: View) {
        // With no activity there is no context to build rows from, so nothing shows.
        val context = activity ?: return
        val list = contentView as LinearLayout
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(context.getColor(R.color.tc_button))
        val pages = intArrayOf(R.string.ranking_list, R.string.btr_bot_tab_list_title, R.string.in_operation, R.string.income)
        val current = SharedStatusUtils.getBotDefalutPage(context)
        // The row's index is what gets stored, so the order of pages fixes the numbers: tapping
        // the third row stores 2.
        pages.forEachIndexed { page, title ->
            list.addView(TextView(context).apply {
                text = context.getString(R.string.btr_bot_default_page, context.getString(title))
                setTextColor(context.getColor(if (page == current) R.color.theme else R.color.tc_tertiary))
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    SharedStatusUtils.setBotDefalutPage(context, page)
                    dismiss()
                }
            })
        }
        showAsDropDown(anchor)
    }
}
