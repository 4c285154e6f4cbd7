/*
 * Checks the running-count list from BotStrategyManager, first signed out and then signed in, and
 * its lookups of a type's name and page by id. idsAndNums subscribes to the list, waits for
 * completion, and renders each entry as id:num so a whole list compares as one string.
 */
package com.quavovex.module.trade.bot;

import static org.junit.Assert.assertEquals;

import com.quavovex.module.trade.bean.RunningStrategyNumber.ResultBeanX.ResultBean;
import com.quavovex.module.trade.bot.home.child.contract.BotContractGridFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BotStrategyManagerTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Entries are collected in the subscriber and the wait is on the completion flag; an error is
     * only printed and never sets that flag.
     */
    private static List<String> idsAndNums() throws InterruptedException {
        List<String> out = new ArrayList<>();
        boolean[] done = new boolean[1];
        BotStrategyManager.getRunningStrategyNumList().subscribe(list -> {
            for (ResultBean bean : list) {
                out.add(bean.id + ":" + bean.num);
            }
        }, Throwable::printStackTrace, () -> done[0] = true);
        StandInRule.await(() -> done[0]);
        return out;
    }

    @Test
    public void runningCountsKeepOnlyRunningTypesElseDropMaker() throws Exception {
        // Signed out nothing runs: every type but 5 (Maker) is listed.
        assertEquals("[0:0, 1:0, 2:0, 3:0, 4:0, 6:0, 9:0, 10:0, 11:0]", idsAndNums().toString());
        // alice runs two spot grids and a USDT-M grid: only those types are left.
        StartApp.signIn(standIn.api, "alice");
        assertEquals("[0:2, 4:1]", idsAndNums().toString());
    }

    @Test
    public void namesAndPagesById() {
        assertEquals("USDT-M grid", BotStrategyManager.getNameById(4));
        assertEquals("Maker", BotStrategyManager.getNameById(5));
        // An id with no type gives the placeholder "--".
        assertEquals("--", BotStrategyManager.getNameById(7));
        // Type 4 maps to the contract grid page with a type argument of 0; a missing argument
        // would read as -1.
        assertEquals(0, BotStrategyManager.getFragmentById(4).getArguments().getInt("type", -1));
        assertEquals(BotContractGridFragment.class, BotStrategyManager.getFragmentById(4).getClass());
    }
}
