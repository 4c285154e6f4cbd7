/*
 * Runs DomainSpeedManager's speed test over a domain list where one URL points at a path the
 * server answers with 404 and another at the server's root. Once the first error report arrives,
 * the dynamic domain, the share domain and the fast share domain must all equal the working server
 * URL. The first report must pair the broken URL with its status code, each part ending in a
 * semicolon.
 */
package com.quavovex.www.quavovex_library.network.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DomainSpeedManagerTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theSpeedTestSavesTheDomainsThatAnswerAndReportsTheOnesThatFail() throws Exception {
        // The current domain starts out broken, which shows that the speed test replaces it.
        String broken = standIn.api.url() + "/missing";
        DynamicDomain.saveDynamicDomain(broken);
        // The first list holds the broken URL and the root URL with a trailing slash; the second
        // holds the bare server URL alone.
        DynamicDomain.saveUrlLists(Arrays.asList(broken, standIn.api.url() + "/"), Collections.singletonList(standIn.api.url()));

        DomainSpeedManager.Companion.getInstance().executeTestSpeed();
        StandInRule.await(() -> reports() > 0);

        assertEquals(standIn.api.url(), DynamicDomain.getDynamicDomainHost());
        assertEquals(standIn.api.url(), DynamicDomain.getDynamicShareDomain());
        assertEquals(standIn.api.url(), SharedStatusUtils.getFastShareDomain());
        // The report list is read under the state's lock, as reports() does, so it is not read
        // while a report is being added.
        synchronized (standIn.api.state) {
            assertArrayEquals(new String[]{broken + ";", "code=404;"}, standIn.api.state.domainErrorReports.get(0));
        }
    }

    /**
     * Counted under the same lock; await polls this until the first report arrives.
     */
    private int reports() {
        synchronized (standIn.api.state) {
            return standIn.api.state.domainErrorReports.size();
        }
    }
}
