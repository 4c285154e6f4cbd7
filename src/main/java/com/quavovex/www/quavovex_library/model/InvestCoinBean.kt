/*
 * Holds a coin's symbol and name, and gets its display symbol by passing coin_symbol to
 * AliasManager.getAliasSymbol.
 */
package com.quavovex.www.quavovex_library.model

import com.quavovex.www.quavovex_library.alias.AliasManager
import com.quavovex.www.quavovex_library.alias.IAliasSymbol

class InvestCoinBean : IAliasSymbol {
    var coin_symbol: String = ""
    var name: String = ""

    override fun getAliasSymbol(): String {
        return AliasManager.getAliasSymbol(coin_symbol)
    }
}
