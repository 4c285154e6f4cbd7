/*
 * Hosts BixHomeFragment in a bare FragmentActivity and checks that clicks on its bound views hide
 * the novice hint and open the list of newest activities.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavovex.www.module_quavovex_account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's clicks arrive through its ButterKnife binding. */
@RunWith(RobolectricTestRunner.class)
public class BixHomeFragmentTest {
    @Test
    public void boundClicksHideTheHintAndOpenTheActivities() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BixHomeFragment fragment = new BixHomeFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns the inflated root.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        root.findViewById(R.id.ll_novice_hint).performClick();
        // The hint is hidden by work posted to the main looper, which has to run before the
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, root.findViewById(R.id.ll_novice_hint).getVisibility());
        root.findViewById(R.id.show_more).performClick();
        assertEquals(NewestActivitiesActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
