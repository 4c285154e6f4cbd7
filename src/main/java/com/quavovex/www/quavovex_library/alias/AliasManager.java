package com.quavovex.www.quavovex_library.alias;

/**
 * Display symbols of coins. No coin has an alias of its own here, so a coin shows its own symbol.
 */
public final class AliasManager {
    private AliasManager() {
    }

    public static String getAliasSymbol(String symbol) {
        return symbol == null ? "" : symbol;
    }

    /** The coin's full name; no coin has one of its own here, so it is the symbol. */
    public static String getCoinName(String symbol) {
        return getAliasSymbol(symbol);
    }

    /** A pair ("BTC/USDT" or "BTC_USDT") in display symbols joined by separator. */
    public static String getAliasPair(String pair, String separator) {
        String[] parts = pair == null ? new String[0] : pair.split("[/_]");
        return parts.length == 2 ? getAliasSymbol(parts[0]) + separator + getAliasSymbol(parts[1]) : getAliasSymbol(pair);
    }
}
