/*
 * Defines HostActivity, a minimal RxBaseActivity that the other dialog tests also build. The test
 * checks that tapping confirm in OpenNotificationDialog starts the app-notification settings
 * screen for this package and closes the dialog.
 */
package com.quavovex.www.quavovex_library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenNotificationDialogTest {

    /**
     * Overrides RxBaseActivity's getLayoutId with an existing library layout and leaves initViews
     * empty.
     */
    public static class HostActivity extends RxBaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_comm_confirm_tip;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
        }
    }

    @Test
    public void confirmOpensTheAppsNotificationSettingsAndCloses() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        OpenNotificationDialog dialog = new OpenNotificationDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_confirm).performClick();

        // The click runs synchronously, so the settings intent is already recorded without idling
        // the looper.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
    }
}
