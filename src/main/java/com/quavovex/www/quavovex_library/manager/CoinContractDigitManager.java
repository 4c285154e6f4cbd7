package com.quavovex.www.quavovex_library.manager;

/** The decimals of coin-margined contract amounts, as UContractDigitManager for the U-margined ones. */
public class CoinContractDigitManager extends UContractDigitManager {
    private static final CoinContractDigitManager INSTANCE = new CoinContractDigitManager();

    private CoinContractDigitManager() {
        super("cbc/");
    }

    public static CoinContractDigitManager getInstance() {
        return INSTANCE;
    }
}
