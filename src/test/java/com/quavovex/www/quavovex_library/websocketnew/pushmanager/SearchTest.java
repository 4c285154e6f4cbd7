/*
 * Feeds three spot tickers into the MarketDataManager singleton and checks the rows
 * SearchPresenter.addData appends for a query that matches and for one that matches nothing. The
 * second test attaches a HistoryCoinWidget to an activity, gives it two saved coins and taps a
 * chip to see which symbol reaches its callback.
 */
package com.quavovex.www.quavovex_library.websocketnew.pushmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.frank.www.base_library.java8.Consumer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.www.quavovex_library.db.CoinModel;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.search.SearchPresenter;
import com.quavovex.www.quavovex_library.search.bea.NullSearchItem;
import com.quavovex.www.quavovex_library.widget.coin.HistoryCoinWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search box's results and the chips of the coins searched before. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Every price, volume and change field is the string "1" and time is 1, so the three tickers
     * differ only in their pair.
     */
    private static TickerData ticker(String pair) {
        JsonObject json = new JsonObject();
        json.addProperty("pair", pair);
        for (String key : new String[]{"last", "high", "low", "vol", "change", "percent"}) {
            json.addProperty(key, "1");
        }
        json.addProperty("time", 1L);
        return TickerData.fromJsonObject(json);
    }

    @Test
    public void searchListsTheMatchingSpotPairsUnderTitleTabAndSortOrShowsNoResult() {
        MarketDataManager.getInstance().onMarketData(Arrays.asList(
                ticker("BTC_USDT"), ticker("ETH_USDT"), ticker("WBTC_USDT")));
        SearchPresenter presenter = new SearchPresenter();

        List<Object> list = new ArrayList<>();
        // Lower-case "btc" matches BTC_USDT and WBTC_USDT but not ETH_USDT, so the rows are the
        // title, the coin-type bean, the sort bean and the two matches: 3 + 2 = 5.
        presenter.addData("btc", list);
        assertEquals("Search results", list.get(0));
        assertTrue(list.get(1) instanceof SearchPresenter.ShowCoinTypeBean);
        assertTrue(list.get(2) instanceof SearchPresenter.SearchResultSortBean);
        assertEquals(5, list.size());
        // The exact match comes first.
        assertEquals("BTC", ((MarketBean.ResultBean) list.get(3)).getCoin_symbol());
        assertEquals("WBTC", ((MarketBean.ResultBean) list.get(4)).getCoin_symbol());

        // Cleared so the next result is counted from index 0.
        list.clear();
        presenter.addData("doge", list);
        // No pair matches "doge", so the title and both header beans are left out as well.
        assertEquals(1, list.size());
        assertTrue(list.get(0) instanceof NullSearchItem);
    }

    @Test
    public void aTappedHistoryChipHandsOnItsSymbol() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryCoinWidget widget = new HistoryCoinWidget(activity, null);
        activity.setContentView(widget);
        List<String> tapped = new ArrayList<>();
        // The cast ties the method reference to base_library's Consumer<String>, and each tapped
        // symbol is collected in tapped.
        widget.initView((Consumer<String>) tapped::add);
        Gson gson = new Gson();
        widget.initData(Arrays.asList(
                gson.fromJson("{\"coin_symbol\":\"BTC\",\"slashPair\":\"BTC/USDT\"}", CoinModel.class),
                gson.fromJson("{\"coin_symbol\":\"ETH\",\"slashPair\":\"ETH/USDT\"}", CoinModel.class)));
        // An exact 1080 x 1920 measure and layout give the chips a size and a place before the
        // click.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 1080, 1920);

        assertEquals(2, widget.getChildCount());
        // Child 1 is ETH, the second coin, and the callback gets its coin_symbol, not its
        // slashPair "ETH/USDT".
        widget.getChildAt(1).performClick();
        assertEquals(Arrays.asList("ETH"), tapped);
    }
}
