package com.quavovex.module.trade.spot.model

import android.app.Activity
import android.content.Context
import android.view.View
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.net.ApiException
import com.frank.www.base_library.toast.ToastUtils
import com.google.gson.JsonObject
import com.quavovex.module.trade.R
import com.quavovex.module.trade.model.TradeRequest
import com.quavovex.module.trade.spot.TradePresenter
import com.quavovex.module.trade.spot.pend.CurPendPresenter
import com.quavovex.www.quavovex_library.dialog.ProgressDialog
import com.quavovex.www.quavovex_library.type.TradeEnumType

/**
 * One order form of the spot trade page (limit, plan, iceberg, ...): order() places an order of
 * orderType; the list mCurPendPresenter shows such orders and reloads after it.
 */
abstract class SpotTradeOperationModel(val mContext: Context, private val build: TradeRequest<*>) {
    var mCurPendPresenter: CurPendPresenter<*>? = null
    var transferClick: View.OnClickListener? = null
    /** The depth rows shown beside the form. */
    var mDeepNum = 5
    var mNetCallback: TradePresenter<*>? = null
    var mProgressDialog: ProgressDialog? = null
    var sKeyboardShowListener: BaseCallback<Boolean>? = null
    abstract val orderType: Int

    /** form: the fields filled in (price, amount, trigger_price, ...). */
    fun order(pair: String, side: TradeEnumType.TradeType, form: Map<String, Any>) {
        mProgressDialog?.show()
        build.request(form + mapOf("pair" to pair, "order_side" to side.flag, "order_type" to orderType))
            .doFinally { mProgressDialog?.dismiss() }
            .subscribe({
                ToastUtils.showMessage(mContext, R.string.operate_suc)
                mNetCallback?.onOrdered(this)
            }, { ToastUtils.showMessage(mContext, if (it is ApiException) it.message else mContext.getString(R.string.toast_server_busy)) })
    }
}

class SpotLimitModel(context: Context, build: TradeRequest<String>) : SpotTradeOperationModel(context, build) {
    override val orderType = 2
}

/** A limit order with its options (e.g. post only): listed with the limit orders. */
class SpotSuperLimitModel(context: Context, build: TradeRequest<String>) : SpotTradeOperationModel(context, build) {
    override val orderType = 2
}

class SpotPlanModel(context: Context, build: TradeRequest<String>) : SpotTradeOperationModel(context, build) {
    override val orderType = 4
}

class SpotIceModel(context: Context, build: TradeRequest<JsonObject>) : SpotTradeOperationModel(context, build) {
    override val orderType = 5
}

class SpotTrackingModel(context: Context, build: TradeRequest<String>) : SpotTradeOperationModel(context, build) {
    override val orderType = 6
}

/** Entries of the trade-type list that lead to the bots (grid, infinite grid, auto invest). */
class SpotGrid(val activity: Activity)
class SpotInfiniteGrid(val activity: Activity)
class BotInvestCreate(val activity: Activity)

/** Held as TradeOperationPresenter.spotCheckPend (the spot pages); nothing reads it. */
class TokenLimitPendModel
