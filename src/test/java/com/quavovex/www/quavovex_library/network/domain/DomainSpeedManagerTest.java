package com.quavovex.www.quavovex_library.network.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DomainSpeedManagerTest {

    @Test
    public void theSpeedTestSavesTheDomainsThatAnswerAndReportsTheOnesThatFail() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        try {
            String broken = api.url() + "/missing";
            DynamicDomain.saveDynamicDomain(broken);
            DynamicDomain.saveUrlLists(Arrays.asList(broken, api.url() + "/"), Collections.singletonList(api.url()));

            DomainSpeedManager.Companion.getInstance().executeTestSpeed();
            for (int i = 0; i < 1000 && reports(api) == 0; i++) {
                Thread.sleep(10);
            }

            assertEquals(api.url(), DynamicDomain.getDynamicDomainHost());
            assertEquals(api.url(), DynamicDomain.getDynamicShareDomain());
            assertEquals(api.url(), SharedStatusUtils.getFastShareDomain());
            synchronized (api.state) {
                assertArrayEquals(new String[]{broken + ";", "code=404;"}, api.state.domainErrorReports.get(0));
            }
        } finally {
            api.stop();
        }
    }

    private static int reports(ApiStandIn api) {
        synchronized (api.state) {
            return api.state.domainErrorReports.size();
        }
    }
}
