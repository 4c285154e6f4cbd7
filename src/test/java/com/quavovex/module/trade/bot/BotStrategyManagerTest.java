package com.quavovex.module.trade.bot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavovex.module.trade.bean.RunningStrategyNumber.ResultBeanX.ResultBean;
import com.quavovex.module.trade.bot.home.child.contract.BotContractGridFragment;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BotStrategyManagerTest {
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

    private static List<String> idsAndNums() throws InterruptedException {
        List<String> out = new ArrayList<>();
        boolean[] done = new boolean[1];
        BotStrategyManager.getRunningStrategyNumList().subscribe(list -> {
            for (ResultBean bean : list) {
                out.add(bean.id + ":" + bean.num);
            }
        }, Throwable::printStackTrace, () -> done[0] = true);
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out;
    }

    @Test
    public void runningCountsKeepOnlyRunningTypesElseDropMaker() throws Exception {
        // Signed out nothing runs: every type but 5 (Maker) is listed.
        assertEquals("[0:0, 1:0, 2:0, 3:0, 4:0, 6:0, 9:0, 10:0, 11:0]", idsAndNums().toString());
        // alice runs two spot grids and a USDT-M grid: only those types are left.
        StartApp.signIn(api, "alice");
        assertEquals("[0:2, 4:1]", idsAndNums().toString());
    }

    @Test
    public void namesAndPagesById() {
        assertEquals("USDT-M grid", BotStrategyManager.getNameById(4));
        assertEquals("Maker", BotStrategyManager.getNameById(5));
        assertEquals("--", BotStrategyManager.getNameById(7));
        assertEquals(0, BotStrategyManager.getFragmentById(4).getArguments().getInt("type", -1));
        assertEquals(BotContractGridFragment.class, BotStrategyManager.getFragmentById(4).getClass());
    }
}
