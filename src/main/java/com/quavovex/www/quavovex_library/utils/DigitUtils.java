package com.quavovex.www.quavovex_library.utils;

import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.websocketnew.pushmanager.MarketDataManager;

import java.math.BigDecimal;

/**
 * How many decimals amounts and prices are shown with.
 */
public class DigitUtils {

    /** Coin amounts, and the price of a pair the market has not sent yet. */
    public static final int DEFAULT_DIGIT = 8;

    /**
     * The decimals of a coin's amounts.
     */
    public static int digitByCoin(String symbol) {
        return DEFAULT_DIGIT;
    }

    /**
     * The decimals of a pair's price: as many as the market gives its last price, e.g. 2 for
     * "27100.50"; DEFAULT_DIGIT while the pair has no price.
     */
    public static int digitByPair(String coin, String currency) {
        MarketBean.ResultBean bean = MarketDataManager.getInstance().getMarketDetail(coin, currency);
        if (bean == null) {
            return DEFAULT_DIGIT;
        }
        try {
            return Math.max(0, new BigDecimal(bean.getLast()).scale());
        } catch (NumberFormatException e) {
            return DEFAULT_DIGIT;
        }
    }
}
