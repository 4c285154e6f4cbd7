package com.quavovex.www.quavovex_library.manager

/**
 * The market pairs by kind. request() loads them anew (after a change of language); the pair
 * lists are not part of this build yet, so it has nothing to load.
 */
object MarketPairManager {
    enum class MarketPairType { UNKNOWN, SPOT, MARGIN }

    fun request() {
    }

    /** The pairs ("COIN_CURRENCY") filed under a tag such as "GameFi"; none until a list is loaded. */
    private val filteredPairs = HashMap<String, List<String>>()

    fun getFilteredPairStringList(tag: String): List<String> = filteredPairs[tag] ?: emptyList()
}
