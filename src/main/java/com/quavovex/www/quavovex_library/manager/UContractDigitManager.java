package com.quavovex.www.quavovex_library.manager;

import com.frank.www.base_library.utils.PairUtils;
import com.quavovex.www.quavovex_library.utils.DigitUtils;

/** The decimals of U-margined contract amounts: in USDT (value) or in the coin (volume). */
public class UContractDigitManager {
    private static final UContractDigitManager INSTANCE = new UContractDigitManager();
    private static final int VALUE_DIGIT = 2;

    public static UContractDigitManager getInstance() {
        return INSTANCE;
    }

    public int getValueDigit(String pair) {
        return VALUE_DIGIT;
    }

    public int getVolDigit(String pair) {
        return DigitUtils.digitByCoin(PairUtils.getSymbol(pair));
    }
}
