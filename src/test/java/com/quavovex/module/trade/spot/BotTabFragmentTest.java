/*
 * Tests of the bot tab screen in a plain activity, signed in and signed out. open builds a new
 * activity on each call and adds BotTabFragment with commitNow. It then runs the main looper 600
 * ms forward and returns the fragment's view. Signed in, the saved default page chooses the
 * selected tab and the apply button shows. Signed out, the button stays hidden and a touch on the
 * third tab leaves the first one selected.
 */
package com.quavovex.module.trade.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bot.rank.BotRankFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BotTabFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private static View open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BotTabFragment fragment = new BotTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // 600 ms of main looper time lets delayed setup work run before the view is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment.requireView();
    }

    @Test
    public void signedInFollowerGetsFourPagesOnTheSavedOneAndTheApplyButton() throws Exception {
        // The sign-in and the saved page 1 are set before open, so both are in place when the
        // fragment is built.
        StartApp.signIn(standIn.api, "bob");
        SharedStatusUtils.setBotDefalutPage(org.robolectric.RuntimeEnvironment.getApplication(), 1);
        View[] root = {open()};
        StandInRule.await(() -> root[0].findViewById(R.id.tv_apply).getVisibility() == View.VISIBLE);
        TabLayout tabs = root[0].findViewById(R.id.tab_item_main);
        assertEquals(4, tabs.getTabCount());
        // The saved page 1 becomes the selected tab.
        assertEquals(1, tabs.getSelectedTabPosition());
        // The pager is the first child of fl_container, with one page per tab: four.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) root[0].findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((BotFragmentPageAdapter) pager.getAdapter()).getItem(0) instanceof BotRankFragment);
        assertEquals(View.VISIBLE, root[0].findViewById(R.id.tv_apply).getVisibility());
    }

    @Test
    public void signedOutLeavesTheApplyButtonHiddenAndRunningTabsClosed() throws Exception {
        View root = open();
        TabLayout tabs = root.findViewById(R.id.tab_item_main);
        assertEquals(View.GONE, root.findViewById(R.id.tv_apply).getVisibility());
        ((View) tabs.getTabAt(2).getCustomView().getParent()).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // An ACTION_UP at (0, 0) is dispatched to the view holding tab 2's custom view. With no
        // one signed in, the selection stays on tab 0.
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
