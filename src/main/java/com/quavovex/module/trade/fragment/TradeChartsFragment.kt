package com.quavovex.module.trade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quavovex.apibooster.data.bean.KLineData
import com.quavovex.apibooster.manage.kline.CoinKLines
import com.quavovex.apibooster.manage.kline.KLinePeriod
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract_coin.ContractRootPresenter
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType
import com.quavovex.www.quavovex_library.utils.DateUtils
import com.quavovex.www.quavovex_library.utils.HandlerManager

/**
 * A contract page's charts tab. The chart engine is not part of this program: while it runs
 * (resume/pause) the tab shows the pair's latest 1-minute K-line from CoinKLines, as text.
 */
class TradeChartsFragment(val accountType: AccountType = AccountType.CONTRACT) : Fragment() {
    var isRunning = false
        private set
    private var kLines: CoinKLines? = null
    /** The K-line shown (the tab's name until one comes). */
    var latest: KLineData? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).also { show(it) }

    fun resume() {
        isRunning = true
        if (kLines == null) {
            // the pair the page registered last for this account type
            val coins = (ContractRootPresenter.selectedPairs[accountType] ?: return).split("_")
            kLines = CoinKLines(coins[0], coins[1]).apply {
                subscribeKLineData(KLINE_KEY, { changed ->
                    HandlerManager.getMainHandler().post {
                        latest = changed.lastOrNull() ?: return@post
                        show(view as? TextView)
                    }
                }, KLinePeriod.PERIOD_1MIN, 0)
                startMaintainKLineData()
            }
        }
    }

    fun pause() {
        isRunning = false
        kLines?.run {
            stopMaintainKLineData()
            cancelAllExternalRequestAndSubscribeKLineData()
        }
        kLines = null
    }

    /** The page registers its new pair after telling this tab: the K-lines follow it then. */
    fun updatePair() {
        HandlerManager.getMainHandler().post {
            if (isRunning) {
                pause()
                latest = null
                show(view as? TextView)
                resume()
            }
        }
    }

    fun onScrollStateChanged(scroll: Boolean) {
    }

    private fun show(text: TextView?) {
        val kLine = latest
        text?.text = if (kLine == null) getString(R.string.btr_tab_charts) else getString(R.string.btr_charts_kline,
            ContractRootPresenter.selectedPairs[accountType]?.replace('_', '/'),
            DateUtils.formatLong(kLine.time, "yyyy-MM-dd HH:mm"), kLine.open, kLine.high, kLine.low, kLine.close, kLine.volume)
    }

    companion object {
        private const val KLINE_KEY = 1L
    }
}
