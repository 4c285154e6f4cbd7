package com.quavovex.www.quavovex_library.manager;

import static org.junit.Assert.assertEquals;

import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.db.RateBean;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDataManagerTest {

    private static String rate(String code) {
        RateBean bean = LitePal.where("code = ?", code).findFirst(RateBean.class);
        return bean == null ? null : bean.getRate();
    }

    @Test
    public void startingThePollingStoresTheServersRates() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            DynamicDomain.saveDynamicDomain(api.url());
            api.state.currencyRates.put("JPY", "151.5");
            RateDataManager.getInstance().initRateData();
            StandInRule.await(() -> rate("JPY") != null);
            assertEquals("151.5", rate("JPY"));
            assertEquals("7.2", rate("CNY"));
        } finally {
            RateDataManager.getInstance().disposableRate();
            api.stop();
        }
    }
}
