package com.quavovex.www.quavovex_library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.frank.www.base_library.widget.guideview.GuideViewFragment;
import com.quavovex.www.quavovex_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideViewManagerTest {

    @Test
    public void theKLineGuideHighlightsItsTargetUntilTheButtonIsTapped() {
        OpenNotificationDialogTest.HostActivity activity =
                Robolectric.buildActivity(OpenNotificationDialogTest.HostActivity.class).setup().get();
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] dismissed = {0};

        GuideViewManager.INSTANCE.showKLine30SGuideNotify(activity, activity.findViewById(android.R.id.content), () -> dismissed[0]++);
        // Idling commits the fragment transaction so the tag lookup finds it; the later idle does
        // the same for its removal.
        shadowOf(Looper.getMainLooper()).idle();
        GuideViewFragment guide = (GuideViewFragment) activity.getSupportFragmentManager().findFragmentByTag("hit");
        TextView button = guide.getDialog().findViewById(R.id.tv_guide_opt);
        assertEquals(activity.getString(R.string.btr_bt_i_know), button.getText().toString());
        assertTrue(guide.getDialog().isShowing());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("hit"));
        assertEquals(1, dismissed[0]);
    }
}
