package com.quavovex.module.trade.spot.pend

import android.content.Context
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.toast.ToastUtils
import com.frank.www.base_library.utils.GsonUtils
import com.quavovex.module.trade.R
import com.quavovex.module.trade.bean.PendOrderBean
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import com.quavovex.www.quavovex_library.type.TradeEnumType

/**
 * One list under the spot trade form (open orders of one order_type, ...): request() loads its
 * rows into mData, then mCallBck gets the presenter.
 */
abstract class CurPendPresenter<T>(val mContext: Context, val mAccountType: TradeEnumType.AccountType, val title: String) {
    var order_type = 0
    var mCallBck: BaseCallback<CurPendPresenter<*>>? = null
    val mData = ArrayList<T>()

    abstract fun request()

    protected fun show(rows: List<T>) {
        mData.clear()
        mData.addAll(rows)
        mCallBck?.callback(this)
    }
}

/** The open orders of order_type, of every pair unless setPair narrows them. */
open class CurLimitPendPresenter(context: Context, accountType: TradeEnumType.AccountType, title: String) :
    CurPendPresenter<PendOrderBean>(context, accountType, title) {
    protected var mCoin = ""
    protected var mCurrency = ""

    override fun request() {
        val map = hashMapOf<String, Any>("page" to 1, "size" to 20, "order_type" to order_type,
            "account_type" to mAccountType.flag, "coin_symbol" to mCoin, "currency_symbol" to mCurrency)
        RxHttpV3.orderpendingPostV3("orderpending/orderPendingList", map).subscribe({
            show(GsonUtils.toBean(it.toString(), PendOrderBean.PageResult::class.java).result?.items ?: emptyList())
        }, Throwable::printStackTrace)
    }

    /** Plan and iceberg orders cancel by trade_id, the others by orders_id; the list then reloads. */
    fun cancel(id: String) {
        val plan = order_type == 4 || order_type == 5
        val path = if (plan) "orderpending/cancelPlanTrade" else "orderpending/cancelOrder"
        RxHttpV3.orderpendingPostV3(path, mapOf((if (plan) "trade_id" else "orders_id") to id)).subscribe({
            val bean = GsonUtils.toBean(it.toString(), BaseErrorBeanV3::class.java)
            ToastUtils.showMessage(mContext, if (bean.state == 0) mContext.getString(R.string.cancel_suc) else bean.msg)
            request()
        }, { ToastUtils.showMessage(mContext, R.string.toast_server_busy) })
    }
}

class CurDynamicPendPresenter(context: Context, accountType: TradeEnumType.AccountType) :
    CurLimitPendPresenter(context, accountType, context.getString(R.string.btr_pend_dynamic))

/** The open limit orders; with the pair filter on, those of the pair on the form only. */
class TokenCurLimitPendPresenter(context: Context, accountType: TradeEnumType.AccountType) :
    CurLimitPendPresenter(context, accountType, context.getString(R.string.trans_nor_pending)) {
    fun setPair(coin: String, currency: String, isFilter: Boolean) {
        mCoin = if (isFilter) coin else ""
        mCurrency = if (isFilter) currency else ""
        request()
    }
}
