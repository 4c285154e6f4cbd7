/*
 * Supplies decimal places for U-margined contract amounts. Values use 2 places. Volumes use the
 * map that requestUpdate fills. When the map has no entry for a pair, as before any answer, the
 * volume falls back to the DigitUtils default for the pair's coin.
 */
package com.quavovex.www.quavovex_library.manager;

import com.frank.www.base_library.utils.GsonUtils;
import com.frank.www.base_library.utils.PairUtils;
import com.google.gson.reflect.TypeToken;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.utils.DigitUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The decimals of U-margined contract amounts: in USDT (value) or in the coin (volume), the
 * latter as the server last gave them per pair.
 */
public class UContractDigitManager {
    private static final UContractDigitManager INSTANCE = new UContractDigitManager("cbu/");
    private static final int VALUE_DIGIT = 2;
    private final String market;
    /**
     * Each accepted answer replaces the whole map, and it is never edited in place. Until the
     * first answer, the empty map makes every lookup fall back to the coin default.
     */
    private Map<String, Integer> volDigits = Collections.emptyMap();

    /**
     * market prefixes the request path: "cbu/" gives "cbu/market/digits".
     */
    protected UContractDigitManager(String market) {
        this.market = market;
    }

    public static UContractDigitManager getInstance() {
        return INSTANCE;
    }

    public int getValueDigit(String pair) {
        return VALUE_DIGIT;
    }

    public int getVolDigit(String pair) {
        Integer digit = volDigits.get(pair);
        return digit != null ? digit : DigitUtils.digitByCoin(PairUtils.getSymbol(pair));
    }

    /** Fetches the volume decimals of each pair. */
    public void requestUpdate() {
        // Only answers that ErrorUtils.filterError passes replace the map. A rejected or failed
        // request keeps the old map, and its error is only printed.
        RxHttpV3.orderpendingPostV3(market + "market/digits", new HashMap<String, Object>())
                .filter(answer -> ErrorUtils.filterError(GsonUtils.toBean(answer.toString(), BaseErrorBeanV3.class)))
                .subscribe(answer -> volDigits = GsonUtils.getGson().fromJson(answer.get("result"),
                        new TypeToken<Map<String, Integer>>() { }.getType()), Throwable::printStackTrace);
    }
}
