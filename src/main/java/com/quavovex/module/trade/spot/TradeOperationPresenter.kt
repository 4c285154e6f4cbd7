package com.quavovex.module.trade.spot

import android.content.Context
import com.quavovex.module.trade.spot.model.SpotTradeOperationModel
import com.quavovex.module.trade.spot.model.TokenLimitPendModel
import com.quavovex.www.quavovex_library.type.TradeEnumType

/**
 * The order forms of a trade page: the chosen one (mOperationModel), the side (mTradeType) and
 * the entries of the trade-type list (tradeTypeList: the forms, then the bots).
 */
class TradeOperationPresenter(val mContext: Context, val mOperationModeList: ArrayList<SpotTradeOperationModel>,
                              val mAccountType: TradeEnumType.AccountType) {
    var spotCheckPend: TokenLimitPendModel? = null
    var tradeTypeList = ArrayList<Any>()
    var mTradeType = TradeEnumType.TradeType.BUY
    var mOperationModel = mOperationModeList[0]

    /** Places an order of the chosen form and side for pair ("BTC_USDT"). */
    fun order(pair: String, form: Map<String, Any>) = mOperationModel.order(pair, mTradeType, form)
}
