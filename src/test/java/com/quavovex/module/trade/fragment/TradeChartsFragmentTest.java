/*
 * Opens the main screen on the contracts tab and switches the first contract page to its charts
 * tab. It then checks that the chart shows the BTC_USDT one-minute candle the market server
 * reports. Before the screen opens, APIBooster is pointed at that server and the guide count is
 * set to 1, which marks the first-run guide as seen.
 */
package com.quavovex.module.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.contract.ContractRootFragment;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.MainActivityTest;
import com.quavovex.module.trade.contract.ContractV3Fragment;
import com.quavovex.module.trade.widget.TradeChartsTabBarWidget;
import com.quavovex.stub.api.market.MarketStandIn;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

/** The contract page's charts tab against the market stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeChartsFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void chartsTabShowsThePairsLatestOneMinuteKLine() throws Exception {
        MarketStandIn market = standIn.api.market();
        APIBooster.getInstance().setHost(market.url());
        SharedStatusUtils.setShowContractTradeGuideNotifyCount(1);
        ActivityController<MainActivity> main = MainActivityTest.openOn(MainActivity.TAB_CONTRACTS);
        // Page index 0 is the BTC_USDT page, which matches the chart text checked below.
        ContractV3Fragment page = ((ContractRootFragment) main.get().getPage(MainActivity.TAB_CONTRACTS)).getFragmentList().get(0);
        StandInRule.await(() -> page.getView() != null);
        ((TradeChartsTabBarWidget) page.requireView().findViewById(R.id.tab_bar_trade_charts)).selectChartsTab(true);
        // Moves the main looper clock 300 ms, so work posted by the tab switch runs before the
        // chart fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TradeChartsFragment charts = (TradeChartsFragment) page.getChildFragmentManager().findFragmentById(R.id.fl_trade_kline_fragment_container);
        assertTrue(charts.isRunning());
        StandInRule.await(() -> charts.getLatest() != null);

        // the running candle of the server (or the one before, if a minute began in between)
        KLineData shown = charts.getLatest();
        JsonArray candles = market.kLines("BTC_USDT", "1min", 2);
        // Each candle is an array with the open time at index 0 and the open price at index 1. The
        // newer candle is used if its time equals the shown time, otherwise the older one. With
        // times t0 and t1 and a shown time of t0, index 0 is chosen, and its time and open must
        // match.
        JsonArray candle = candles.get(candles.get(1).getAsJsonArray().get(0).getAsLong() == shown.getTime() ? 1 : 0).getAsJsonArray();
        assertEquals(candle.get(0).getAsLong(), shown.getTime());
        assertEquals(0, new BigDecimal(candle.get(1).getAsString()).compareTo(new BigDecimal(shown.getOpen())));
        String text = ((TextView) charts.requireView()).getText().toString();
        // The text is passed as the message, so a failed check prints what the chart showed.
        assertTrue(text, text.startsWith("BTC/USDT 1min ") && text.contains("Close " + shown.getClose()));
        main.destroy();
    }
}
