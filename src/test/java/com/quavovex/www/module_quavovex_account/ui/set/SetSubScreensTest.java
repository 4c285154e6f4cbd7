/*
 * Robolectric tests that open each settings sub-screen, act on its one control and check that the
 * choice reached the store the rest of the app reads: SharedStatusUtils flags or the DynamicDomain
 * lists and host. Every test builds fresh activities through open, and some then reopen a screen.
 * The stored value outlives the activity that wrote it, and the reopen checks depend on that.
 * StandInRule's api url serves as a reachable domain, both for the server picker and for the speed
 * test.
 */
package com.quavovex.www.module_quavovex_account.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.set.tool.NetToolsActivity;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The screens SetActivity's rows open, each with the setting it changes. */
@RunWith(RobolectricTestRunner.class)
public class SetSubScreensTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    /**
     * The application context, which is also the context the preference helpers are given when the
     * test reads them back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup drives create, start and resume, so views exist and their click listeners are
     * attached. Controllers are not kept, so these activities are never destroyed.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void orderConfirmationSwitchIsStored() {
        OrderConfirmActivity screen = open(OrderConfirmActivity.class);
        // Order confirmation starts out shown, which only holds while the preferences are fresh
        // for each test.
        assertTrue(SharedStatusUtils.isShowCOrderConfirm(context));
        screen.findViewById(R.id.switch_c_order_confirm).performClick();
        assertFalse(SharedStatusUtils.isShowCOrderConfirm(context));
        // A second, new instance shows the switch unchecked, so the screen reads the stored flag
        // back rather than keeping view state.
        assertFalse(((Checkable) open(OrderConfirmActivity.class).findViewById(R.id.switch_c_order_confirm)).isChecked());
    }

    @Test
    public void colourChoiceIsTheSettingsRisingSwitch() {
        // Picking red for rising clears isKlineGR, and SetActivity's rising switch then shows as
        // checked. Both screens read one stored flag.
        open(ColorSettingsActivity.class).findViewById(R.id.rb_red_rise).performClick();
        assertFalse(SharedStatusUtils.isKlineGR());
        assertTrue(open(SetActivity.class).switchRisingMode.isChecked());
    }

    @Test
    public void pickedServerIsSavedAsTheDomainInUse() {
        String other = "http://127.0.0.1:1";
        // List order fixes the positions: the api url is row 0 and other is row 1.
        DynamicDomain.saveUrlLists(Arrays.asList(standIn.api.url(), other), Collections.emptyList());
        SelectServerActivity screen = open(SelectServerActivity.class);
        // The list has no id; it is taken as the first child of the activity's content frame.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, list.getCheckedItemPosition());
        // Simulates a tap on position 1 with row id 1, with no row view passed in.
        list.performItemClick(null, 1, 1);
        assertEquals(other, DynamicDomain.getDynamicDomainHost());
        // Picking a server also closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void speedTestShowsTheDomainItKeptAndTheOnesThatFailed() throws Exception {
        // An address on the same server with a path added; the test expects it to fail the speed
        // test.
        String broken = standIn.api.url() + "/missing";
        // The failing address is saved as the domain in use, so the test has to move off it to
        // pass.
        DynamicDomain.saveDynamicDomain(broken);
        DynamicDomain.saveUrlLists(Arrays.asList(broken, standIn.api.url()), Collections.singletonList(standIn.api.url()));
        NetToolsActivity screen = open(NetToolsActivity.class);
        screen.findViewById(R.id.btn_test).performClick();
        TextView failures = screen.findViewById(R.id.tv_failures);
        // The test runs off the main thread, so this polls until the failures text starts with
        // "Failed".
        StandInRule.await(() -> failures.getText().toString().startsWith("Failed"));
        assertEquals("Failed: " + broken, failures.getText().toString());
        // The working api url is the domain kept after the test.
        assertEquals("Domain in use: " + standIn.api.url(), ((TextView) screen.findViewById(R.id.tv_domain)).getText().toString());
    }
}
