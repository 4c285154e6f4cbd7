/*
 * Wraps a v3 order-pending POST so callers get a typed result or an error. Each builder object
 * binds one fixed path, and request turns the reply's result into cls through Gson.
 */
package com.quavovex.module.trade.model

import android.content.Context
import com.frank.www.base_library.net.ApiException
import com.frank.www.base_library.utils.GsonUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import io.reactivex.Observable

/** A v3 order request to one path whose result is read as cls; an error state is an ApiException. */
class TradeRequest<T>(val mContext: Context, val path: String, private val cls: Class<T>) {
    fun request(params: Map<String, Any>): Observable<T> = RxHttpV3.orderpendingPostV3(path, params).map {
        // A reply without state counts as success (0); any other state throws ApiException with
        // the reply's msg, which subscribers receive in onError.
        val state = it.get("state")?.asInt ?: 0
        if (state != 0) throw ApiException(state, it.get("msg").asString)
        GsonUtils.getGson().fromJson(it.get("result"), cls)
    }
}

object orderpending_trade {
    @JvmStatic fun <T> build(context: Context, cls: Class<T>) = TradeRequest(context, "orderpending/trade", cls)
}

object orderpending_trade_dpl {
    @JvmStatic fun <T> build(context: Context, cls: Class<T>) = TradeRequest(context, "orderpending/trade_dpl", cls)
}

object stategy_iceberg_tradeToken {
    @JvmStatic fun <T> build(context: Context, cls: Class<T>) = TradeRequest(context, "stategy/iceberg/tradeToken", cls)
}
