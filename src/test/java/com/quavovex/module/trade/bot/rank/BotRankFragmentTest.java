/*
 * Hosts BotRankFragment in a bare activity and checks which menu entry it puts first. A signed-in
 * lead trader gets the leader history entry. When signed out, the request returns an error and the
 * follower history entry is used. Both cases show two rank tabs.
 */
package com.quavovex.module.trade.bot.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BotRankFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Waits for isRequest to turn false, so no assertion runs while the fragment's request is
     * still pending.
     */
    private static BotRankFragment open() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BotRankFragment fragment = new BotRankFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandInRule.await(() -> !fragment.isRequest());
        return fragment;
    }

    @Test
    public void leadTraderGetsTheRankTabsAndTheLeaderMenu() throws Exception {
        // Signing in comes before open, so the request made while opening carries the session.
        StartApp.signIn(standIn.api, "alice");
        BotRankFragment fragment = open();
        TabLayout tabs = fragment.requireView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // The second tab's text is inside a custom view, so it is read from tv_bot_child_tab.
        assertEquals("Annual yield", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_bot_child_tab)).getText());
        assertTrue(fragment.isFollowAccount());
        // assertSame checks for the same instance, not an equal one.
        assertSame(fragment.getHistoryLeaderBean(), fragment.getMenuList().get(0));
    }

    @Test
    public void signedOutAnswerIsAnErrorAndTheFollowerMenuShows() throws Exception {
        BotRankFragment fragment = open();
        assertEquals(2, ((TabLayout) fragment.requireView().findViewById(R.id.tabLayout)).getTabCount());
        // Without a session the account check fails, and the fragment falls back to the follower
        // side.
        assertFalse(fragment.isFollowAccount());
        assertSame(fragment.getHistoryFollowBean(), fragment.getMenuList().get(0));
    }
}
