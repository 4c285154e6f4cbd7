/*
 * Starts RateDataManager's rate polling against the server behind standIn.api, after giving it a
 * JPY rate, and waits until LitePal holds a RateBean row for JPY. The CNY value is not set here,
 * so it comes from standIn's own data. The finally block stops the polling.
 */
package com.quavovex.www.quavovex_library.manager;

import static org.junit.Assert.assertEquals;

import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.db.RateBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDataManagerTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private static String rate(String code) {
        // Looks up the first stored row for the currency code; null means no row yet, which await
        // treats as not ready.
        RateBean bean = LitePal.where("code = ?", code).findFirst(RateBean.class);
        return bean == null ? null : bean.getRate();
    }

    @Test
    public void startingThePollingStoresTheServersRates() throws Exception {
        try {
            standIn.api.state.currencyRates.put("JPY", "151.5");
            RateDataManager.getInstance().initRateData();
            StandInRule.await(() -> rate("JPY") != null);
            assertEquals("151.5", rate("JPY"));
            assertEquals("7.2", rate("CNY"));
        } finally {
            // Runs even when an assertion fails, so polling is never left active for later tests.
            RateDataManager.getInstance().disposableRate();
        }
    }
}
