/*
 * Traces PushTagManager across a sign-in. Tags passed to updatePushTag are stored in
 * SharedStatusUtils, read back by getAliPushTags, and sent to JPush, together with the given id
 * plus "_unregister" while no sign-in has been recorded. Each step idles the main looper for four
 * seconds so delayed work has run before the checks. After removePushUnregisterTagAfterLogin the
 * extra tag is gone from both places, and a later update with fewer tags replaces the earlier set.
 */
package com.quavovex.www.quavovex_library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTagManagerTest {

    /**
     * A HashSet gives an order-free comparison with the stored tags.
     */
    private static Set<String> tags(String... tags) {
        return new HashSet<>(List.of(tags));
    }

    /** The tags JPush holds, from the stand-in's last log line. */
    private static String jpushTags() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPush");
        // Only the latest JPush log line counts, because every tag push logs again; the text after
        // "tags=" is the whole tag collection printed as a list.
        String last = logs.get(logs.size() - 1).msg;
        return last.substring(last.indexOf("tags=") + 5);
    }

    private static void afterFourSeconds() {
        // Runs the main-looper tasks scheduled within the next 4000 ms.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tagsGoToBothServicesWithTheUnregisterTagUntilSignIn() {
        PushTagManager.updatePushTag(tags("btc", "eth"), "7");
        afterFourSeconds();
        assertEquals(new TreeSet<>(tags("btc", "eth", "7_unregister")), new TreeSet<>(SharedStatusUtils.getAliPushTags()));
        // The expected string fixes the order JPush holds: "7_unregister", then "btc", then "eth".
        assertEquals("[7_unregister, btc, eth]", jpushTags());
        assertEquals("7_unregister", SharedStatusUtils.getPushUnregisterTag());

        PushTagManager.removePushUnregisterTagAfterLogin();
        afterFourSeconds();
        // Removing the unregister tag also records that a sign-in has happened.
        assertTrue(SharedStatusUtils.getIsHaveLoggedIn());
        assertEquals(tags("btc", "eth"), SharedStatusUtils.getAliPushTags());
        assertEquals("[btc, eth]", jpushTags());

        // The id "7" is the same as before, but now that the user is signed in no unregister tag
        // is added, and "eth" drops out because the new set replaces the old one.
        PushTagManager.updatePushTag(tags("btc"), "7");
        afterFourSeconds();
        assertEquals(tags("btc"), SharedStatusUtils.getAliPushTags());
        assertEquals("[btc]", jpushTags());
    }
}
