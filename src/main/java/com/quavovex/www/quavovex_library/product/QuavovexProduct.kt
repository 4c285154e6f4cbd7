package com.quavovex.www.quavovex_library.product

import com.quavovex.www.quavovex_library.alias.AliasManager
import com.quavovex.www.quavovex_library.model.MarketBean

/**
 * A kind of market (spot, margin, contracts, ...), named by the pair_type of its pairs: how its
 * list rows show a pair and its volume. No coin has an icon served here, so the icon URL is null
 * and the rows keep their placeholder.
 */
class QuavovexProduct private constructor(val pairType: Int) {

    /** The 24-hour volume that rows show and sort by. */
    fun getVol24H(bean: MarketBean.ResultBean): String = bean.vol24H ?: ""

    fun getCoinIconUrl(slashPair: String?): String? = null

    /** The coin as the row names it (its alias). */
    fun getItemSymbol(coinSymbol: String?, currencySymbol: String?): String =
        AliasManager.getAliasSymbol(coinSymbol ?: "")

    /** The quote currency after the coin, e.g. "/USDT". */
    fun getItemCurrency(currencySymbol: String?): String = "/" + (currencySymbol ?: "")

    companion object {
        private val products = HashMap<Int, QuavovexProduct>()

        fun getInstance(pairType: Int): QuavovexProduct = synchronized(products) {
            products.getOrPut(pairType) { QuavovexProduct(pairType) }
        }
    }
}
