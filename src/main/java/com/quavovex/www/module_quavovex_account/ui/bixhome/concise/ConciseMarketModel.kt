/*
 * Polls market data once a second and builds the list of USDT pairs for the coins given by
 * SampleMarketCoinsManager, with fixed entries first. Each tick looks up every coin's USDT pair,
 * tags it with the coin's total market cap and drops missing or new coins. It sets the BIX pair
 * aside and sorts the rest by order. addFixedCoins then puts the BIX pair and a USDT/USDC pair in
 * front. The result replaces mPageBean's data on the main thread. The companion addUsdtUsdcPair is
 * also used by ConciseFavMarketModel and, when only the USDC_USDT market exists, derives an
 * inverted USDT/USDC entry from it.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise

import android.content.Context

import com.quavovex.www.quavovex_library.manager.SampleMarketCoinsManager
import com.quavovex.www.quavovex_library.model.MarketBean
import com.quavovex.www.quavovex_library.network.rx.RxJavaUtils
import com.quavovex.www.quavovex_library.utils.BigDecimalUtils
import com.quavovex.www.quavovex_library.utils.SortHelper
import com.quavovex.www.quavovex_library.websocketnew.pushmanager.MarketDataManager
import com.quavovex.www.quavovex_library.widget.NullDelegate
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.quavovex.www.module_quavovex_account.R
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.market.ConciseMarketDelegate
import com.frank.www.base_library.utils.thread.ExecutorUtils
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class ConciseMarketModel(mContext: Context) : BaseChildFragmengModel<Any>(mContext, mContext.getString(R.string.all)) {

    var order = SortHelper.MarketOrder.MARKET_VALUE // 默认市值的

    private var disposable: Disposable? = null

    init {
        bgColorId = R.color.transparent
        mPageBean.emptyHint = mContext.getString(R.string.chart_null)
    }

    /**
     * Builds a new list in a fixed order: the BIX pair if found, then the USDT/USDC pair if market
     * data has one, then dataList unchanged. For example, BIX plus sorted [ETH, BTC] gives [BIX,
     * USDT/USDC, ETH, BTC]. The fixed entries are never sorted.
     */
    private fun addFixedCoins(
        bix_usdtMarketPair: MarketBean.ResultBean?,
        dataList: MutableList<MarketBean.ResultBean>,
    ): MutableList<MarketBean.ResultBean> {
        val resultList = ArrayList<MarketBean.ResultBean>()
        bix_usdtMarketPair?.let { resultList.add(it) }
        addUsdtUsdcPair(resultList) // 在 BIX 之后插入 USDT/USDC
        resultList.addAll(dataList)
        return resultList
    }

    /**
     * Same timer pattern as the favourites model: disposing first keeps one subscription, with the
     * first tick at 0 ms and then one every second. An error is printed and ends the stream until
     * interval is called again.
     */
    private fun interval() {
        RxJavaUtils.dispose(disposable)
        disposable = Flowable.interval(
            0, 1000L, TimeUnit.MILLISECONDS)
            .onBackpressureLatest()
            .map { aLong ->

                var bix_usdtMarketPair: MarketBean.ResultBean? = null
                val dataList = ArrayList<MarketBean.ResultBean>()

                for (coin in SampleMarketCoinsManager.getListData()) {
                    val pair = MarketDataManager.getInstance()
                        .getMarketDetail(coin.symbol, "USDT")
                    // The cap is set before the filter below because sorting by market value reads
                    // totalCapNumber.
                    pair?.apply { totalCapNumber = coin.totalCapNum } // 给总市值排序的
                    if (pair == null || pair.isNewCoin()) continue

                    if ("BIX" == pair.coin_symbol) {
                        bix_usdtMarketPair = pair
                    } else {
                        dataList.add(pair)
                    }
                }

                // With no other coins the result may still hold the BIX and USDT/USDC entries, or
                // be empty; onSuc adds no placeholder in that case.
                if (dataList.isEmpty()) return@map addFixedCoins(bix_usdtMarketPair, dataList)

                if (order == null) addFixedCoins(bix_usdtMarketPair, dataList)
                else {
                    val sortedList = SortHelper.getInstance().sort(dataList, order, true)
                    addFixedCoins(bix_usdtMarketPair, sortedList)
                }

            }
            .subscribeOn(ExecutorUtils.getRxJavaSchedulerSingle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dataList -> onSuc(dataList) },
                { throwable ->
                    throwable.printStackTrace()
                })
    }

    private fun onSuc(dataList: MutableList<MarketBean.ResultBean>) {
        mPageBean.mData.clear()
        mPageBean.mData.addAll(dataList)
        mPageBean.status = PageBean.status_suc
        callback()
    }

    override fun initData(adapter: MultiItemTypeAdapter<Any>) {
        adapter.addItemViewDelegate(NullDelegate())
        adapter.addItemViewDelegate(ConciseMarketDelegate(mContext))
    }

    override fun onLoadMore() {
        interval()
    }

    override fun onRefresh() {
        interval()
    }

    fun pause() {
        RxJavaUtils.dispose(disposable)
    }

    fun resume() {
        interval()
    }

    companion object {

        /**
         * Appends at most one entry to pairList. It uses the USDT_USDC market if it exists,
         * otherwise an inverted copy of USDC_USDT, otherwise nothing.
         */
        fun addUsdtUsdcPair(pairList: MutableList<MarketBean.ResultBean>) {

            // 插入 USDT/USDC，如果沒有相应数据 请忽略
            val usdc_usdt = MarketDataManager.getInstance().getMarketDetail("USDC_USDT")
            val usdt_usdc = MarketDataManager.getInstance().getMarketDetail("USDT_USDC")
            // USDT/USDC 取 USDT 的市值去排序
            val usdtCoin = SampleMarketCoinsManager.getSampleMarketCoin("USDT", "USDT")

            if (usdt_usdc == null && usdc_usdt != null) {
                // 互换一下 base 和 quote 币 USDC -> USDT | USDT -> USDC
                val bean = usdc_usdt.clone()
                bean.coin_symbol = "USDT"
                bean.currency_symbol = "USDC"
                bean.vol24H = usdc_usdt.amount
                var percent = usdc_usdt.percent // 涨跌幅
                // Flipping the sign reverses the direction: "-1.5%" becomes "+1.5%" and "+2%"
                // becomes "-2%". A value with neither sign is left as it is.
                if (percent.contains("-")) {
                    percent = percent.replace("-", "+")
                } else {
                    percent = percent.replace("+", "-")
                }
                bean.percent = percent
                // The colour status is negated in the same way, so 1 becomes -1.
                bean.colorStatus = -usdc_usdt.colorStatus

                val bigDecimal = BigDecimalUtils.getBigDecimalSafe(usdc_usdt.last)
                // The price is the reciprocal truncated to 8 decimals: last "2" gives 0.50000000,
                // stripped to "0.5". A zero or negative price gives "0" instead of dividing.
                bean.last = if (bigDecimal <= BigDecimal.ZERO) {
                    "0"
                } else {
                    BigDecimal.ONE.divide(bigDecimal, 8, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
                }
                // Uses USDT's market cap so the pair ranks by USDT's value; it is null when USDT
                // is not in the sample coin list.
                bean.totalCapNumber = usdtCoin?.totalCapNum
                pairList.add(bean)
            } else if (usdt_usdc != null) {
                usdt_usdc.totalCapNumber = usdtCoin?.totalCapNum
                pairList.add(usdt_usdc)
            }
        }

    }

}
