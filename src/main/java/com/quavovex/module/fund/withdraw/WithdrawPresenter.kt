package com.quavovex.module.fund.withdraw

import com.google.gson.JsonElement
import com.quavovex.www.quavovex_library.network.NetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The fund module's requests (v3 paths under "v3/fund/"). Each gives the answer's result; an
 * answer whose state is not 0 comes as a FundError with the server's message.
 */
object WithdrawPresenter {
    class FundError(val state: Int, message: String?) : Exception(message)

    @JvmStatic
    fun post(path: String, params: Map<String, Any?>): Observable<JsonElement> {
        @Suppress("UNCHECKED_CAST")
        return NetworkUtils.getRequestService(path).postV3("v3/fund/$path", params as Map<String, Any>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { answer ->
                val state = answer.get("state").asInt
                if (state != 0) throw FundError(state, answer.get("msg")?.asString)
                answer.get("result")
            }
    }

    /** Transfers to another user of the exchange: "checkInnerTransfer" (is it open to me), "transfer". */
    @JvmStatic
    fun innerTransfer(action: String, params: Map<String, Any?>) = post("innerTransfer/$action", params)

    /** {symbol} -> {minAmount, fee, available} */
    @JvmStatic
    fun withdrawLimit(symbol: String?) = post("withdraw/limit", mapOf("symbol" to symbol))

    /** tradePwd: the fund password, null within the account's trusted period (trade_pwd_period). */
    @JvmStatic
    fun withdraw(symbol: String?, address: String, amount: String, tradePwd: String?) =
        post("withdraw/apply", mapOf("symbol" to symbol, "address" to address, "amount" to amount, "trade_pwd" to tradePwd))

    /** type 0 deposits, 1 withdrawals, 2 inner transfers; an empty symbol for every coin. */
    @JvmStatic
    fun records(type: Int, symbol: String?) = post("records", mapOf("type" to type, "symbol" to (symbol ?: "")))
}
