package com.quavovex.www.quavovex_library.manager

import com.frank.www.base_library.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quavovex.www.quavovex_library.network.NetworkUtils
import io.reactivex.schedulers.Schedulers

/**
 * The sample coins of the concise home list with their total market caps. The first ask loads
 * them from the server (again after a failed or empty answer); until then the list is empty.
 */
object SampleMarketCoinsManager {
    class SampleCoin(val symbol: String, val currency: String, val totalCapNum: String?)

    @Volatile
    private var coins: List<SampleCoin> = emptyList()

    @Volatile
    private var loading = false

    @JvmStatic
    fun getListData(): List<SampleCoin> {
        if (coins.isEmpty() && !loading) {
            loading = true
            // answered off the main thread: the polling that asks runs there too
            NetworkUtils.getRequestService("v3/market/sampleCoins").postV3("v3/market/sampleCoins", HashMap<String, Any>())
                .subscribeOn(Schedulers.io())
                .doFinally { loading = false }
                .subscribe({ answer ->
                    if (answer.has("result")) {
                        coins = GsonUtils.getGson().fromJson(answer.get("result"), object : TypeToken<List<SampleCoin>>() {}.type)
                    }
                }, Throwable::printStackTrace)
        }
        return coins
    }

    @JvmStatic
    fun getSampleMarketCoin(symbol: String, currency: String): SampleCoin? =
        getListData().firstOrNull { it.symbol == symbol && it.currency == currency }
}
