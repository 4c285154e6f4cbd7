/*
 * Holds the filter state an order list sends: side and account choices with their option lists,
 * coin and currency, a contract-history pair and a span in days. The span becomes begin and end
 * text computed from the clock at each read. copy takes over another bean's state. reset returns
 * the side to its first option and the span to any time. iniMarginAccount fills the isolated and
 * cross account options.
 */
package com.quavovex.module.trade.activity.pend.v2.pop

import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.BasePendModel
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.frank.www.base_library.application.BaseApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The filter of an order list: side, account, pair and a time span of the last days (0: any time).
 */
class PendParamBean {
    var isFilterTime = true
    var hasFilterHide = true
    var mAccountType: BasePendModel.FilterBean? = null
    var accountList: List<BasePendModel.FilterBean> = emptyList()
    var sideBean: BasePendModel.FilterBean? = null
    var sideList: List<BasePendModel.FilterBean> = emptyList()
    var mCoin = ""
    var mCurrency = ""
    var days = 0
    /** The contract history's pair ("" any). */
    var mPair = ""

    /**
     * Example: days = 7 gives the current clock time minus 7 × 86400000 ms; days = 0 gives empty
     * text. The L suffix keeps the product a Long, since 90 days as an Int would overflow.
     */
    val begin_timeTxt: String
        get() = if (days == 0) "" else format(System.currentTimeMillis() - days * 86400000L)
    /**
     * Read separately from begin_timeTxt, so the two texts can be a few milliseconds apart.
     */
    val end_timeTxt: String
        get() = if (days == 0) "" else format(System.currentTimeMillis())

    /**
     * A new formatter on each call, using the device's default time zone; Locale.US keeps the
     * digits ASCII.
     */
    private fun format(time: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(time))

    /** A time filter handed back: none (empty) means any time; otherwise the span chosen in days stays. */
    fun setStartTime(time: String?) {
        // The text itself is never parsed; only its emptiness matters.
        if (time.isNullOrEmpty()) days = 0
    }

    /**
     * An end time is handled exactly like a start time, so an empty one also clears the span.
     */
    fun setmEndTime(time: String?) = setStartTime(time)

    fun getStarTime() = begin_timeTxt

    fun getEndTime() = end_timeTxt

    /**
     * Returns 0 when no side is chosen, which is the all code in TokenPendPresenter's side filter
     * list.
     */
    fun getOrderSide(): Int = sideBean?.type ?: 0

    fun setSide(list: List<BasePendModel.FilterBean>, bean: BasePendModel.FilterBean?) {
        sideList = list
        sideBean = bean
    }

    fun setPair(coin: String?, currency: String?) {
        mCoin = coin ?: ""
        mCurrency = currency ?: ""
    }

    fun reset() {
        // Falls back to the current side when sideList is empty, so reset never clears an already
        // chosen side.
        sideBean = sideList.firstOrNull() ?: sideBean
        days = 0
    }

    fun iniMarginAccount() {
        val ctx = BaseApplication.getContext()
        accountList = listOf(
                BasePendModel.FilterBean(ctx.getString(R.string.lab_margin_isolated), TradeEnumType.AccountType.MARGIN.flag),
                BasePendModel.FilterBean(ctx.getString(R.string.lab_margin_cross), TradeEnumType.AccountType.MARGIN_CROSS.flag))
        // Isolated margin is the default choice.
        mAccountType = accountList[0]
    }

    fun copy(other: PendParamBean) {
        mAccountType = other.mAccountType
        // The list is shared with other, not duplicated.
        accountList = other.accountList
        sideBean = other.sideBean
        // An empty side list in other does not wipe this bean's list. mPair, isFilterTime and
        // hasFilterHide are not taken over.
        if (other.sideList.isNotEmpty()) sideList = other.sideList
        mCoin = other.mCoin
        mCurrency = other.mCurrency
        days = other.days
    }
}
