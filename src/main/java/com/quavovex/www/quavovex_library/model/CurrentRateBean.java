package com.quavovex.www.quavovex_library.model;

import java.util.List;
import java.util.Map;

/**
 * The currency rates (currencyInfo/currencyRate): rates keyed by currency code, the price of one
 * dollar in it.
 */
public class CurrentRateBean extends BaseModelBean {
    private List<ResultBeanX> result;

    public List<ResultBeanX> getResult() {
        return result;
    }

    public static class ResultBeanX {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private Map<String, String> rates;

            public Map<String, String> getRates() {
                return rates;
            }
        }
    }
}
