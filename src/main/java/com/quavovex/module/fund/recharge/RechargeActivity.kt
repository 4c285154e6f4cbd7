package com.quavovex.module.fund.recharge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavovex.module.fund.R
import com.quavovex.module.fund.withdraw.WithdrawPresenter
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.trello.rxlifecycle2.LifecycleTransformer

/** The deposit address of a coin. */
@SuppressLint("CheckResult")
class RechargeActivity : RxBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, lifecycle: LifecycleTransformer<*>?, symbol: String) =
            start(context, lifecycle, ShenCeUtils.TrackPage.UNKNOWN_PAGE, symbol)

        @JvmStatic
        fun start(context: Context, lifecycle: LifecycleTransformer<*>?, fromPage: ShenCeUtils.TrackPage?, symbol: String) {
            context.startActivity(Intent(context, RechargeActivity::class.java)
                .putExtra("symbol", symbol).putExtra("intent_track_from_page", fromPage))
        }
    }

    override fun getLayoutId() = R.layout.bmf_activity_simple

    override fun initViews(savedInstanceState: Bundle) {
        val symbol = savedInstanceState.getString("symbol")
        v<TextView>(R.id.tv_title).text = getString(R.string.deposit_title, symbol)
        WithdrawPresenter.post("depositAddress", mapOf("symbol" to symbol)).compose(bindToLifecycle()).subscribe({
            v<TextView>(R.id.tv_content).text = it.asJsonObject.get("address").asString
        }, ErrorUtils::onFailure2)
    }
}
