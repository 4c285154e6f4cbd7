package com.quavovex.www.quavovex_library.manager

import com.frank.www.base_library.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quavovex.www.quavovex_library.db.CoinModel
import com.quavovex.www.quavovex_library.network.NetworkUtils
import com.quavovex.www.quavovex_library.utils.favorite.FavoriteLocalUtils
import io.reactivex.schedulers.Schedulers
import org.litepal.LitePal

/**
 * The market pairs by kind. request() loads them anew (at start and after a change of language):
 * each pair without a local row (CoinModel) gets one, and the pairs are filed under their tags.
 */
object MarketPairManager {
    enum class MarketPairType { UNKNOWN, SPOT, MARGIN }

    private class MarketPair(val id: Int, val coin_symbol: String, val currency_symbol: String, val tags: List<String>?)

    fun request() {
        NetworkUtils.getRequestService("v3/market/pairs").postV3("v3/market/pairs", HashMap<String, Any>())
            .subscribeOn(Schedulers.io())
            .subscribe({ answer ->
                if (answer.has("result")) {
                    save(GsonUtils.getGson().fromJson(answer.get("result"), object : TypeToken<List<MarketPair>>() {}.type))
                }
            }, {})
    }

    /** Keeps the rows there are (they carry the favourite marks); a failed load leaves them too. */
    private fun save(pairs: List<MarketPair>) {
        val tagged = HashMap<String, MutableList<String>>()
        for (pair in pairs) {
            if (LitePal.where("coin_id = ?", pair.id.toString()).findFirst(CoinModel::class.java) == null) {
                CoinModel(pair.id, pair.coin_symbol, pair.currency_symbol, FavoriteLocalUtils.KEY_CANCEL).save()
            }
            pair.tags?.forEach { tagged.getOrPut(it) { ArrayList() }.add(pair.coin_symbol + "_" + pair.currency_symbol) }
        }
        filteredPairs = tagged
    }

    /** The pairs ("COIN_CURRENCY") filed under a tag such as "GameFi"; none until a list is loaded. */
    @Volatile
    private var filteredPairs: Map<String, List<String>> = HashMap()

    fun getFilteredPairStringList(tag: String): List<String> = filteredPairs[tag] ?: emptyList()
}
