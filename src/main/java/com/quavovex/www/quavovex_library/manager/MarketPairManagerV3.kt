package com.quavovex.www.quavovex_library.manager

/**
 * The v3 market pairs. request() loads them anew and then calls the callback, if any; the pair
 * lists are not part of this build yet, so it calls it at once.
 */
object MarketPairManagerV3 {
    fun request(callback: (() -> Unit)?) {
        callback?.invoke()
    }
}
