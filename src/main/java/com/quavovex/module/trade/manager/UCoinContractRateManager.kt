/*
 * Keeps one process-wide map from coin symbol to USDT price. requestUpdate posts to market/rates
 * and, on a good reply, replaces the whole map that getRate reads.
 */
package com.quavovex.module.trade.manager

import com.frank.www.base_library.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3

/** The USDT price of each coin of the coin-margined contracts, as last fetched. */
class UCoinContractRateManager private constructor() {
    companion object {
        private val INSTANCE = UCoinContractRateManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    private var rates: Map<String, String> = emptyMap()

    /**
     * Null before the first good fetch, or for a symbol the last reply lacked.
     */
    fun getRate(symbol: String?): String? = rates[symbol]

    fun requestUpdate() {
        // An error reply or a failed request leaves the previous map in place and only prints the
        // stack trace.
        RxHttpV3.cbcOrderPostV3("market/rates", HashMap<String, Any>())
            .filter { ErrorUtils.filterError(GsonUtils.toBean(it.toString(), BaseErrorBeanV3::class.java)) }
            .subscribe({ rates = GsonUtils.getGson().fromJson(it.get("result"), object : TypeToken<Map<String, String>>() {}.type) }, { it.printStackTrace() })
    }
}
