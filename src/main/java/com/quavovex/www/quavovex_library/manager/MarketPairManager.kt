package com.quavovex.www.quavovex_library.manager

/**
 * The market pairs by kind. request() loads them anew (after a change of language); the pair
 * lists are not part of this build yet, so it has nothing to load.
 */
object MarketPairManager {
    enum class MarketPairType { UNKNOWN, SPOT, MARGIN }

    fun request() {
    }
}
