package com.quavovex.module.trade.bot.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.quavovex.module.trade.R;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BotRankFragmentTest {
    private ApiStandIn api;

    @Before
    public void startStandIn() throws Exception {
        api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(api.url());
    }

    @After
    public void stopStandIn() {
        api.stop();
    }

    private static BotRankFragment open() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BotRankFragment fragment = new BotRankFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 1000 && fragment.isRequest(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    @Test
    public void leadTraderGetsTheRankTabsAndTheLeaderMenu() throws Exception {
        StartApp.signIn(api, "alice");
        BotRankFragment fragment = open();
        TabLayout tabs = fragment.requireView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Annual yield", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_bot_child_tab)).getText());
        assertTrue(fragment.isFollowAccount());
        assertSame(fragment.getHistoryLeaderBean(), fragment.getMenuList().get(0));
    }

    @Test
    public void signedOutAnswerIsAnErrorAndTheFollowerMenuShows() throws Exception {
        BotRankFragment fragment = open();
        assertEquals(2, ((TabLayout) fragment.requireView().findViewById(R.id.tabLayout)).getTabCount());
        assertFalse(fragment.isFollowAccount());
        assertSame(fragment.getHistoryFollowBean(), fragment.getMenuList().get(0));
    }
}
