package com.quavovex.module.fund.assettransfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavovex.module.fund.R
import com.quavovex.module.fund.manager.WalletAssetsManager
import com.quavovex.www.quavovex_library.base.RxBaseActivity

/** Transfer between the user's own accounts: shows the coin's available balance in the wallet. */
class AssetTransferActivityNew : RxBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, type: Int, symbol: String) {
            context.startActivity(Intent(context, AssetTransferActivityNew::class.java).putExtra("type", type).putExtra("symbol", symbol))
        }
    }

    override fun getLayoutId() = R.layout.bmf_activity_simple

    override fun initViews(savedInstanceState: Bundle) {
        val symbol = savedInstanceState.getString("symbol")
        v<TextView>(R.id.tv_title).setText(R.string.asset_transfer)
        WalletAssetsManager.getInstance().requestAssets(this, bindToLifecycle<Any>()) { coins ->
            val coin = coins.firstOrNull { it.symbol == symbol }
            v<TextView>(R.id.tv_content).text = getString(R.string.withdraw_available, coin?.balance ?: "0", symbol)
        }
    }
}
