package com.quavovex.www.quavovex_library.datasrc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data the screens share while the app runs: the currency rates, and the prices of the open
 * contract orders of the shown pair (price to "is a buy"), which the charts mark.
 */
public final class DataContextApplication {
    private static final DataContextApplication INSTANCE = new DataContextApplication();

    /** Open coin-margined contract orders of the shown pair: price to whether it is a buy. */
    public final Map<String, Boolean> cCoin_Dots = new ConcurrentHashMap<>();
    /** Open U-margined contract orders of the shown pair: price to whether it is a buy. */
    public final Map<String, Boolean> cPend_Dots = new ConcurrentHashMap<>();
    private final Map<String, String> roteMap = new ConcurrentHashMap<>();

    private DataContextApplication() {
    }

    public static DataContextApplication getInstance() {
        return INSTANCE;
    }

    /** Replaces the held rates with the new ones. */
    public void saveRoteMap(Map<String, String> rates) {
        roteMap.clear();
        if (rates != null) {
            roteMap.putAll(rates);
        }
    }

    public void putCCoinPend(String price, boolean isBuy) {
        if (price != null) {
            cCoin_Dots.put(price, isBuy);
        }
    }

    public void putCPend(String price, boolean isBuy) {
        if (price != null) {
            cPend_Dots.put(price, isBuy);
        }
    }

    public void clearPendMapC() {
        cPend_Dots.clear();
    }
}
