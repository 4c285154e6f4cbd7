package com.quavovex.www.quavovex_library.manager

/** The sample coins of the concise home list with their total market caps; none is loaded yet. */
object SampleMarketCoinsManager {
    class SampleCoin(val symbol: String, val currency: String, val totalCapNum: String?)

    private val coins = ArrayList<SampleCoin>()

    @JvmStatic
    fun getListData(): List<SampleCoin> = ArrayList(coins)

    @JvmStatic
    fun getSampleMarketCoin(symbol: String, currency: String): SampleCoin? =
        coins.firstOrNull { it.symbol == symbol && it.currency == currency }
}
