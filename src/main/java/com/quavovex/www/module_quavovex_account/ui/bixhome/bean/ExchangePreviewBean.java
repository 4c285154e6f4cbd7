/*
 * Carries a flash-exchange preview response: the base error fields plus a result holding both
 * coins, both amounts, the allowed minimum and maximum, the rate and a limit coin, all as strings.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;

public class ExchangePreviewBean extends BaseErrorBeanV3 {
    public Result result;

    public static class Result {
        public String originCoin;
        public String targetCoin;
        public String originAmount;
        public String targetAmount;
        public String minAmount;
        public String maxAmount;
        public String rate;
        public String limitCoin;

    }
}
