/*
 * Checks the reminder popup that a BotBaseActivity subclass shows on start. Confirming it turns on
 * strategy trading in the server state, stores the skip flag in the user settings, and keeps the
 * screen open. Dismissing it finishes the screen. BotScreen only gives a layout and does no view
 * setup, so only the base class's behaviour runs.
 */
package com.quavovex.module.trade.bot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;

import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.shared.SpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BotBaseActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /**
     * A concrete subclass is needed because the base class takes its layout from getLayoutId.
     */
    public static class BotScreen extends BotBaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.btr_fragment_bot_rank_list;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
        }
    }

    /**
     * Drains queued main-thread work first, so a popup shown by posted work is already recorded,
     * then returns the latest PopupWindow the application shadow recorded.
     */
    private static PopupWindow reminder() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void confirmOpensStrategyTradeAndKeepsTheScreen() throws Exception {
        BotScreen screen = Robolectric.buildActivity(BotScreen.class).setup().get();
        PopupWindow pop = reminder();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        StandInRule.await(() -> !pop.isShowing());
        assertTrue(standIn.api.state.accounts.get("alice").strategyTrade);
        // The confirm also stores the skip flag in the user settings held by SpManager.
        assertTrue(SpManager.INSTANCE.getUserSetting().isSkipBot());
        assertFalse(pop.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closingTheReminderLeavesTheScreen() {
        BotScreen screen = Robolectric.buildActivity(BotScreen.class).setup().get();
        // Dismissing without confirming counts as leaving, so the activity finishes.
        reminder().dismiss();
        assertTrue(screen.isFinishing());
    }
}
