/*
 * Checks that FirebaseManager records analytics for an application whose package name is the one
 * BoxProApplication returns, and stays silent under the default application. The output it
 * observes is Robolectric's ShadowLog entries under the FirebaseAnalytics tag. One test saves user
 * 42, initialises the manager and logs two events, expecting one line per event with the user id
 * and method. The other test expects no lines.
 */
package com.quavovex.www.quavovex_library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.quavovex_library.db.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {

    /** The build that Firebase is kept for. */
    public static class BoxProApplication extends QuavovexBaseApplication {
        @Override
        public String getPackageName() {
            return "com.box.pro";
        }
    }

    private static List<String> analyticsLog() {
        // Returns the message text of each FirebaseAnalytics log entry, in logging order, so tests
        // can compare whole lists.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    @Config(application = BoxProApplication.class)
    public void boxProBuildStartsFirebaseForTheUserAndLogsEvents() {
        Context context = RuntimeEnvironment.getApplication();
        // The account is saved before init and before the events, so both lines below carry
        // user=42.
        AccountManager.getInstance().saveAccount(new Gson().fromJson("{\"user_id\":42}", Account.class));

        FirebaseManager.init(context);
        FirebaseManager.logSignUpEvent(context);
        FirebaseManager.logSpotEvent(context);

        assertEquals(List.of("sign_up user=42 method=sign_up_success", "spot user=42 method=spot_trade"), analyticsLog());
    }

    @Test
    public void otherBuildsKeepFirebaseOff() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseManager.init(context);
        FirebaseManager.logSignUpEvent(context);
        // With no @Config, Robolectric's default application is used, whose package name differs,
        // and no event is logged.
        assertTrue(analyticsLog().isEmpty());
    }
}
