/*
 * Shows the contract page's menu, 144 dp wide, below an anchor, with the pair written as
 * coin/currency at its top. Each entry dismisses the window and then runs the action set for it.
 * Actions are looked up at tap time, so the setters may be called at any point before the tap, and
 * an entry with no action just closes the menu.
 */
package com.quavovex.module.trade.contract.widget.popwindow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.frank.www.base_library.utils.ui.ScreenUtils
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.pop.PopupWindowUtils

/** The contract page's menu, under the pair it is opened for: the guide, transfer and deposit. */
class ContractMenuPopup(activity: Activity) {
    private val popup = PopupWindowUtils(activity).apply {
        initPopupWindow(R.layout.pop_contract_menu, ScreenUtils.dp2px(activity, 144f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setOutSideTouch(true)
        setBackListener()
        setScreenBackground()
    }
    private var showGuide: (() -> Unit)? = null
    private var goTransFund: (() -> Unit)? = null
    private var goRechargeFund: (() -> Unit)? = null

    init {
        // Passes a getter rather than the current value, because all three actions are still null
        // at this point.
        item(R.id.tv_contract_menu_guide) { showGuide }
        item(R.id.tv_contract_menu_transfer) { goTransFund }
        item(R.id.tv_contract_menu_recharge) { goRechargeFund }
    }

    private fun item(id: Int, action: () -> (() -> Unit)?) {
        popup.windowView.findViewById<View>(id).setOnClickListener {
            popup.dismissWindow()
            action()?.invoke()
        }
    }

    fun setShowGuide(action: () -> Unit) {
        showGuide = action
    }

    fun setGoTransFund(action: () -> Unit) {
        goTransFund = action
    }

    fun setGoRechargeFund(action: () -> Unit) {
        goRechargeFund = action
    }

    fun show(anchor: View, isUsdt: Boolean, pair: String) {
        // For example, BTC_USDT is shown as BTC/USDT.
        popup.windowView.findViewById<TextView>(R.id.tv_contract_menu_pair).text = pair.replace('_', '/')
        popup.showAsDropDown(anchor, 0.6f)
    }
}
