/*
 * Covers two bot screens for an account with running strategies. The follow-apply activity shows
 * the same reminder, and confirming it turns on strategy trading without closing the screen. The
 * bots tab of MainActivity has a strategies page that lists running counts per type and swaps in a
 * type's page when a row is tapped. The tab test sets the default bot page before MainActivity
 * opens, then reaches the strategies fragment through the tab's ViewPager adapter.
 */
package com.quavovex.module.trade.bot;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bot.follow.BotFollowApplyActivity;
import com.quavovex.module.trade.bot.home.child.contract.BotContractGridFragment;
import com.quavovex.module.trade.bot.strategy.BotStrategyFragment;
import com.quavovex.module.trade.spot.BotFragmentPageAdapter;
import com.quavovex.module.trade.spot.BotTabFragment;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.MainActivityTest;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The bot screens signed in as alice (two spot grids and a USDT-M grid run). */
@RunWith(RobolectricTestRunner.class)
public class BotScreensTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void reminderConfirmOnTheApplyScreenOpensStrategyTrading() throws Exception {
        BotFollowApplyActivity screen = Robolectric.buildActivity(BotFollowApplyActivity.class).setup().get();
        // Idles the main looper so the reminder is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow reminder = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reminder.getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> !reminder.isShowing());
        assertTrue(standIn.api.state.accounts.get("alice").strategyTrade);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void strategiesPageShowsRunningCountsAndATapShowsTheTypesPage() throws Exception {
        // Set before the activity opens, so the bot tab starts on page 1, which the test then
        // checks is BotStrategyFragment.
        SharedStatusUtils.setBotDefalutPage(RuntimeEnvironment.getApplication(), 1);
        ActivityController<MainActivity> controller = MainActivityTest.openOn(MainActivity.TAB_BOTS);
        MainActivity main = controller.get();
        BotTabFragment tab = (BotTabFragment) main.getPage(MainActivity.TAB_BOTS);
        // Advances the clock 600 ms so delayed setup of the tab has run before its pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The pager is taken as the first child of fl_container, not found by its own id.
        ViewPager pager = (ViewPager) ((ViewGroup) tab.requireView().findViewById(R.id.fl_container)).getChildAt(0);
        Fragment page = ((BotFragmentPageAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof BotStrategyFragment);
        ViewGroup types = page.requireView().findViewById(R.id.ll_strategy_types);
        // Two rows, matching the two types whose running counts are asserted below.
        await(() -> types.getChildCount() == 2);
        assertEquals("Spot grid (2 running)", ((TextView) types.getChildAt(0)).getText().toString());
        assertEquals("USDT-M grid (1 running)", ((TextView) types.getChildAt(1)).getText().toString());

        types.getChildAt(1).performClick();
        // Runs the pending fragment transaction so the container already holds the new page.
        page.getChildFragmentManager().executePendingTransactions();
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.fl_strategy_page) instanceof BotContractGridFragment);
        // Destroys the activity so its fragments do not outlive the test.
        controller.destroy();
    }
}
