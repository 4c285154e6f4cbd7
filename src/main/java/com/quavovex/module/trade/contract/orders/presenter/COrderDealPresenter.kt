/*
 * Pages through a contract account's finished orders. load posts the pair, side and time filters
 * to basePath's orderHistoryList and passes the items to onPage, along with a flag for more pages.
 * The filter fields are plain mutable state that the screen sets before a reload. selectCoin opens
 * a pair chooser whose choice reaches coinPairChange as coin_currency, or as an empty string when
 * either part is empty.
 */
package com.quavovex.module.trade.contract.orders.presenter

import android.content.Context
import android.view.View
import com.frank.www.base_library.utils.GsonUtils
import com.google.gson.JsonObject
import com.quavovex.module.trade.activity.pend.BasePendModel
import com.quavovex.module.trade.activity.pend.weiget.ChooseTokenPairDialog
import com.quavovex.module.trade.bean.PendOrderBean
import com.quavovex.module.trade.spot.pend.ListPresenter
import com.quavovex.module.trade.transaction.trans.PendOrderDelagate
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import com.trello.rxlifecycle2.LifecycleTransformer
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/** The finished orders of a contract account (by its API base path), filtered by pair, side and time. */
abstract class COrderDealPresenter(context: Context, private val basePath: String) : ListPresenter<Any>(context) {
    var mPair = ""
    var orderSide: BasePendModel.FilterBean? = null
    var starTime = ""
    var endTime = ""
    var coinPairChange: ((String) -> Unit)? = null
    private val chooser by lazy {
        // Built on the first selectCoin; its callback reads coinPairChange at choice time, so a
        // later assignment still takes effect.
        ChooseTokenPairDialog(mContext) { coin, currency -> coinPairChange?.invoke(if (coin.isEmpty() || currency.isEmpty()) "" else coin + "_" + currency) }
    }

    fun initAdapter(adapter: MultiItemTypeAdapter<Any>) {
        adapter.addItemViewDelegate(PendOrderDelagate(mContext, null, 2, 2))
    }

    fun setTime(start: String?, end: String?) {
        starTime = start ?: ""
        endTime = end ?: ""
    }

    fun selectCoin(v: View?) {
        // With mPair empty, split yields one empty element, so the chooser gets an empty coin and
        // a null currency.
        val pair = mPair.split("_")
        chooser.showCoinOption(v, pair[0], pair.getOrNull(1))
    }

    override fun load(page: Int) {
        // With no side chosen, order_side is sent as 0.
        val params = mapOf("page" to page, "size" to PAGE_SIZE, "pair" to mPair, "order_side" to (orderSide?.type ?: 0),
                "begin_time" to starTime, "end_time" to endTime)
        var request = RxHttpV3.orderpendingPostV3("$basePath/orderHistoryList", params)
        @Suppress("UNCHECKED_CAST")
        mLifecycle?.let { request = request.compose(it as LifecycleTransformer<JsonObject>) }
        request.subscribe({ json ->
            val answer = GsonUtils.toBean(json.toString(), PendOrderBean.PageResult::class.java)
            // More pages remain while page times PAGE_SIZE is below count: page 2 with count 45
            // gives 40 < 45, true; with count 40 it is false.
            if (answer.isSucc) onPage(page, answer.result.items, page * PAGE_SIZE < answer.result.count) else onFail()
        }, { onFail() })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
