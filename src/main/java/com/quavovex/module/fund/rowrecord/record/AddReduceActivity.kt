package com.quavovex.module.fund.rowrecord.record

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavovex.module.fund.R
import com.quavovex.module.fund.withdraw.WithdrawPresenter
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils

/** The deposit (type 0) or withdraw (type 1) records of a coin, or of every coin for an empty symbol. */
@SuppressLint("CheckResult")
open class AddReduceActivity : RxBaseActivity() {
    companion object {
        fun launch(context: Context, symbol: String, confirmCount: String, type: Int) {
            context.startActivity(Intent(context, AddReduceActivity::class.java)
                .putExtra("symbol", symbol).putExtra("confirm_count", confirmCount).putExtra("type", type))
        }
    }

    override fun getLayoutId() = R.layout.bmf_activity_simple

    open fun recordType(extras: Bundle) = extras.getInt("type")

    override fun initViews(savedInstanceState: Bundle) {
        val type = recordType(savedInstanceState)
        v<TextView>(R.id.tv_title).setText(arrayOf(R.string.deposit_record, R.string.withdraw_record, R.string.transfer_record)[type])
        WithdrawPresenter.records(type, savedInstanceState.getString("symbol")).compose(bindToLifecycle()).subscribe({ list ->
            v<TextView>(R.id.tv_content).text = if (list.asJsonArray.size() == 0) getString(R.string.no_record)
            else list.asJsonArray.joinToString("\n") {
                val record = it.asJsonObject
                "${record.get("symbol").asString}  ${record.get("amount").asString}  ${record.get("target").asString}"
            }
        }, ErrorUtils::onFailure2)
    }
}
