/*
 * Checks SortHelper's market orders on MarketBean.ResultBean rows built by pair, whose percent
 * change, 24-hour volume and last rate are strings. sort returns a reordered list and leaves its
 * input untouched. Rows whose field does not parse as a number compare level with one another.
 * sortCoinBeanListBySearchMatch reorders a list in place by how well each coin symbol matches a
 * query.
 */
package com.quavovex.www.quavovex_library.utils;

import static org.junit.Assert.assertEquals;

import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.utils.SortHelper.MarketOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The market list's sort orders and the search ranking. */
@RunWith(RobolectricTestRunner.class)
public class SortHelperTest {

    /**
     * Every pair is quoted in USDT; percent, volume and rate are kept as strings, so blank or
     * malformed values can be fed in.
     */
    private static MarketBean.ResultBean pair(String coin, String percent, String vol, String rate) {
        MarketBean.ResultBean bean = new MarketBean.ResultBean();
        bean.setCoin_symbol(coin);
        bean.setCurrency_symbol("USDT");
        bean.setPercent(percent);
        bean.setVol24H(vol);
        bean.setLastRote(rate);
        return bean;
    }

    private static String coins(List<MarketBean.ResultBean> list) {
        StringBuilder sb = new StringBuilder();
        for (MarketBean.ResultBean bean : list) {
            // Joins the symbols with commas, so one string captures the whole order.
            sb.append(sb.length() == 0 ? "" : ",").append(bean.getCoin_symbol());
        }
        return sb.toString();
    }

    @Test
    public void ordersSortACopyAndMainCoinsArePinnedInTheirOrder() {
        List<MarketBean.ResultBean> list = Arrays.asList(
                pair("BTC", "+1.5%", "10", "60000"), pair("LTC", "-2%", "5000", "80"),
                pair("XRP", "+12%", "900000", "0.5"), pair("DOGE", "", "100", "0.1"));
        SortHelper helper = SortHelper.getInstance();

        // By percent change, largest first: +12%, +1.5%, -2%, then DOGE, whose empty percent does
        // not parse.
        assertEquals("XRP,BTC,LTC,DOGE", coins(helper.sort(list, MarketOrder.UP_AND_DOWN, true)));
        // Volume times the rate: 600000, 400000, 450000, 10.
        assertEquals("BTC,XRP,LTC,DOGE", coins(helper.sort(list, MarketOrder.VALUE_AMOUNT, true)));
        assertEquals("XRP,LTC,BTC,DOGE", coins(helper.sort(list, MarketOrder.MAIN_COIN, true)));
        assertEquals("XRP,LTC,DOGE,BTC", coins(helper.sort(list, MarketOrder.NAME, false)));
        // The input still starts with BTC, so each sort worked on a copy; Arrays.asList allows
        // in-place reordering, so this check has meaning.
        assertEquals("BTC", list.get(0).getCoin_symbol());
    }

    /** Pairs without a number rank level below the rest, on every such order. */
    @Test
    public void pairsWithoutANumberRankLevelBelowTheOthers() {
        List<MarketBean.ResultBean> list = Arrays.asList(pair("A", "", "", "x"), pair("B", "+2%", "", "2"),
                pair("C", "", "", ""), pair("D", "--", "", "y"), pair("E", "1%", "", "1"), pair("F", "--", "", null));
        for (MarketBean.ResultBean bean : list) {
            // Amount and total_cap take the rate strings too, so every order sees the same split:
            // A, C, D and F have no number, and E ranks below B.
            bean.setAmount(bean.getLastRote());
            bean.setTotal_cap(bean.getLastRote());
        }
        SortHelper helper = SortHelper.getInstance();
        // The rows without a number keep their input order A, C, D, F among themselves, showing
        // they compare as equal under a stable sort.
        assertEquals("A,C,D,F,E,B", coins(helper.sort(list, MarketOrder.AMOUNT, false)));
        assertEquals("A,C,D,F,E,B", coins(helper.sort(list, MarketOrder.LAST_PRICE, false)));
        assertEquals("A,C,D,F,E,B", coins(helper.sort(list, MarketOrder.UP_AND_DOWN, false)));
        // The result is the exact reverse of the order above, so the level rows come last, in
        // reversed input order.
        assertEquals("B,E,F,D,C,A", coins(helper.sort(list, MarketOrder.MARKET_VALUE, true)));
    }

    @Test
    public void searchPutsTheExactMatchFirstThenPrefixesThenTheRest() {
        // A mutable ArrayList is used because this method sorts the list it is given.
        List<MarketBean.ResultBean> list = new ArrayList<>(Arrays.asList(
                pair("WBTC", "", "", ""), pair("BTCDOWN", "", "", ""), pair("BTC", "", "", ""),
                pair("BTCB", "", "", ""), pair("ABTC", "", "", "")));
        // The query is lower case while the symbols are upper case, so matching ignores case.
        SortHelper.getInstance().sortCoinBeanListBySearchMatch("btc", list);
        // The exact match BTC comes first, then the two symbols that start with the query, then
        // the two that only contain it, ABTC before WBTC even though the input had them the other
        // way round.
        assertEquals("BTC,BTCB,BTCDOWN,ABTC,WBTC", coins(list));
    }
}
