package com.quavovex.module.trade.activity.pend.v2.pop

import android.app.Activity
import android.content.Intent
import com.frank.www.base_library.base_interface.BaseCallback

/**
 * The spot filter: its coin row opens the coin choice (coinClick gets the coin shown) whose answer
 * comes back through onActivityResult.
 */
class PopPendSuccessTokenMenu(activity: Activity) : DropdownPendTokenMenu(activity) {
    var coinClick: BaseCallback<String>? = null

    override fun onCoinClick() {
        coinClick?.callback(mBean.mCoin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val symbol = data?.getStringExtra("symbol") ?: return
        mBean.setPair(symbol, mBean.mCurrency)
        bind()
    }
}
