package com.quavovex.module.fund.assettransfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.frank.www.base_library.toast.ToastUtils
import com.quavovex.module.fund.R
import com.quavovex.module.fund.manager.WalletAssetsManager
import com.quavovex.module.fund.withdraw.WithdrawPresenter
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.type.TradeEnumType
import java.math.BigDecimal

/**
 * Transfer between the user's own accounts: the coin moves from the spot account into the account
 * of the given type (TradeEnumType.AccountType flag); an empty amount or one above the available
 * balance is refused before sending.
 */
class AssetTransferActivityNew : RxBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, type: Int, symbol: String) {
            context.startActivity(Intent(context, AssetTransferActivityNew::class.java).putExtra("type", type).putExtra("symbol", symbol))
        }
    }

    private var available = BigDecimal.ZERO

    override fun getLayoutId() = R.layout.bmf_activity_asset_transfer

    override fun initViews(savedInstanceState: Bundle) {
        val symbol = savedInstanceState.getString("symbol")
        val from = TradeEnumType.AccountType.TOKEN.flag
        val to = savedInstanceState.getInt("type")
        val names = resources.getStringArray(R.array.transfer_account_names)
        v<TextView>(R.id.tv_accounts).text = getString(R.string.transfer_accounts, names[from - 1], names.getOrElse(to - 1) { "$to" })
        WalletAssetsManager.getInstance().requestAssets(this, bindToLifecycle<Any>()) { coins ->
            showAvailable(coins.firstOrNull { it.symbol == symbol }?.balance ?: "0", symbol)
        }
        val amount = v<EditText>(R.id.et_transfer_amount)
        v<TextView>(R.id.tv_all).setOnClickListener { amount.setText(available.toPlainString()) }
        v<TextView>(R.id.btn_transfer).setOnClickListener {
            val value = amount.text.toString().trim().toBigDecimalOrNull()
            if (value == null || value.signum() <= 0) {
                ToastUtils.show(R.string.withdraw_amount_invalid)
            } else if (value > available) {
                ToastUtils.show(R.string.transfer_balance_not_enough)
            } else {
                WithdrawPresenter.post("transfer", mapOf("symbol" to symbol, "amount" to value.toPlainString(), "from" to from, "to" to to))
                    .compose(bindToLifecycle()).subscribe({
                        ToastUtils.show(R.string.transfer_done)
                        showAvailable(it.asJsonObject.get("from").asString, symbol)
                    }, { if (it is WithdrawPresenter.FundError) ToastUtils.show(it.message) else ErrorUtils.onFailure2(it) })
            }
        }
    }

    private fun showAvailable(balance: String, symbol: String?) {
        available = BigDecimal(balance)
        v<TextView>(R.id.tv_content).text = getString(R.string.withdraw_available, balance, symbol)
    }
}
