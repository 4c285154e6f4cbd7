package com.frank.www.base_library.utils;

/**
 * Splits a pair such as "BTC/USDT" or "BTC_USDT" into its coin and currency. A contract pair
 * carries its market flag before the coin: "4BTC_USDT" (U-margined) or "5BTC_USD" (coin-margined).
 */
public final class PairUtils {
    private static final String FLAGS = "45";

    private PairUtils() {
    }

    private static int separatorIndex(String pair) {
        int slash = pair.indexOf('/');
        return slash >= 0 ? slash : pair.indexOf('_');
    }

    /** The coin part with its market flag, if any: "4BTC_USDT" gives "4BTC". */
    public static String getSymbolWithFlag(String pair) {
        if (pair == null) {
            return "";
        }
        int index = separatorIndex(pair);
        return index >= 0 ? pair.substring(0, index) : pair;
    }

    /** The coin part without a market flag: "4BTC_USDT" and "BTC/USDT" both give "BTC". */
    public static String getSymbol(String pair) {
        String symbol = getSymbolWithFlag(pair);
        if (symbol.length() > 1 && FLAGS.indexOf(symbol.charAt(0)) >= 0 && Character.isLetter(symbol.charAt(1))) {
            return symbol.substring(1);
        }
        return symbol;
    }

    /** The currency part: "BTC/USDT" gives "USDT"; a pair without separator gives "". */
    public static String getCurrency(String pair) {
        if (pair == null) {
            return "";
        }
        int index = separatorIndex(pair);
        return index >= 0 ? pair.substring(index + 1) : "";
    }
}
