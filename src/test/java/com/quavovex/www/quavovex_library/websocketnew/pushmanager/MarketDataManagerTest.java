/*
 * Feeds MarketDataManager lists of TickerData built from JSON and reads back the
 * MarketBean.ResultBean row it keeps per pair. Each row gets a slash pair, a signed percent with a
 * colour status, turnover as last price times volume, and a USD price. When the quote currency is
 * not USDT, the USD price goes through that currency's USDT pair. Rows can be looked up by coin
 * and currency or by a pair string in either case. A later push replaces rows without touching
 * ones already returned, and getSearchData filters by coin symbol.
 */
package com.quavovex.www.quavovex_library.websocketnew.pushmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.www.quavovex_library.model.MarketBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketDataManagerTest {

    private static TickerData ticker(String pair, String last, String vol, String percent) {
        // High and low are set to the last price and change to "0"; the test reads only last,
        // volume and percent.
        JsonObject json = new JsonObject();
        json.addProperty("pair", pair);
        json.addProperty("last", last);
        json.addProperty("high", last);
        json.addProperty("low", last);
        json.addProperty("vol", vol);
        json.addProperty("change", "0");
        json.addProperty("percent", percent);
        json.addProperty("time", 1L);
        return TickerData.fromJsonObject(json);
    }

    @Test
    public void pushedTickersBecomeMarketRowsWithSignedPercentTurnoverAndUsdPrice() {
        MarketDataManager manager = new MarketDataManager();
        manager.onMarketData(Arrays.asList(
                ticker("BTC_USDT", "20000.5", "2", "1.25"),
                ticker("ETH_BTC", "0.05", "10", "-0.40"),
                ticker("XRP_EUR", "0.5", "1", "0.00")));

        MarketBean.ResultBean btc = manager.getMarketDetail("BTC", "USDT");
        assertEquals("BTC/USDT", btc.getSlashPair());
        // The plain "1.25" gains a plus sign and a percent sign, and the colour status is 1 for a
        // rise.
        assertEquals("+1.25%", btc.getPercent());
        assertEquals(1, btc.getColorStatus());
        // Turnover is last price times volume: 20000.5 × 2 = 40001.
        assertEquals("40001", btc.getAmount());
        // The pair is quoted in USDT, so the USD price is the last price as given.
        assertEquals("20000.5", btc.getLastUsd());

        // A lower-case pair with "_" finds the row as the coin and currency lookup does.
        MarketBean.ResultBean eth = manager.getMarketDetail("eth_btc");
        assertEquals("-0.40%", eth.getPercent());
        // A negative percent keeps its minus sign and gives colour status -1.
        assertEquals(-1, eth.getColorStatus());
        // Priced in BTC, so its USD price goes through BTC's USDT price.
        assertEquals("1000.025", eth.getLastUsd());
        assertEquals(1000.025, eth.getLastRoteForCalc(), 0);
        // No EUR_USDT pair is known.
        assertEquals("", manager.getMarketDetail("XRP_EUR").getLastUsd());
        // A zero change is shown unsigned, as "0.00%".
        assertEquals("0.00%", manager.getMarketDetail("XRP_EUR").getPercent());
        // A pair that was never pushed gives null, not an empty row.
        assertNull(manager.getMarketDetail("DOGE", "USDT"));

        // A later push replaces the row and leaves the one handed out before as it was.
        manager.onMarketData(Arrays.asList(ticker("BTC_USDT", "21000", "2", "5")));
        // btc still holds 20000.5, so the manager built a new row rather than changing the one it
        // handed out.
        assertEquals("20000.5", btc.getLast());
        assertEquals("21000", manager.getMarketDetail("BTC_USDT").getLast());

        List<MarketBean.ResultBean> found = manager.getSearchData("ET");
        // Only ETH among the pushed coins matches "ET", and an empty query returns nothing.
        assertEquals(1, found.size());
        assertEquals("ETH", found.get(0).getCoin_symbol());
        assertTrue(manager.getSearchData("").isEmpty());

        // The market-value sort reads total_cap, the name the market models write it under.
        btc.setTotalCapNumber("123");
        assertEquals("123", btc.getTotal_cap());
    }
}
