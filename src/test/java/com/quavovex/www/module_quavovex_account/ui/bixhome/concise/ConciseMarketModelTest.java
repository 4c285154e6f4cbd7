/*
 * Drives ConciseMarketModel and ConciseFavMarketModel on rows placed straight into
 * MarketDataManager's shared map, and reads back what each model puts in its page bean. Each model
 * is refreshed, waited on until its status reaches status_suc, and then paused before its data is
 * read.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.websocketnew.pushmanager.MarketDataManager;
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The concise home lists polled from the market rows. */
@RunWith(RobolectricTestRunner.class)
public class ConciseMarketModelTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits until the model's page bean reports status_suc, with a limit of 3 passed to
     * StandInRule.await.
     */
    private static void await(BaseChildFragmengModel<?> model) throws InterruptedException {
        StandInRule.await(() -> model.mPageBean.getStatus() == BaseChildFragmengModel.PageBean.status_suc, 3);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void allListInvertsTheUsdcPairAndFavouritesFallBackToTheEmptyRow() throws Exception {
        MarketBean.ResultBean usdc = new MarketBean.ResultBean();
        usdc.setCoin_symbol("USDC");
        usdc.setCurrency_symbol("USDT");
        usdc.setLast("0.8");
        usdc.setAmount("500");
        usdc.setPercent("-1.2%");
        usdc.setColorStatus(-1);
        // mMarketMap is private, so reflection puts a USDC_USDT row into the singleton's map,
        // where the models read it.
        Field map = MarketDataManager.class.getDeclaredField("mMarketMap");
        map.setAccessible(true);
        ((Map<String, MarketBean.ResultBean>) map.get(MarketDataManager.getInstance())).put("USDC_USDT", usdc);

        ConciseMarketModel all = new ConciseMarketModel(context);
        all.onRefresh();
        await(all);
        // Pausing after the first successful load keeps further polls from changing mData while it
        // is checked.
        all.pause();
        List<Object> rows = all.mPageBean.getMData();
        // Only the injected row appears, so mData holds one row.
        assertEquals(1, rows.size());
        MarketBean.ResultBean pair = (MarketBean.ResultBean) rows.get(0);
        // The USDC/USDT row is listed inverted, as USDT/USDC.
        assertEquals("USDT/USDC", pair.getCoin_symbol() + "/" + pair.getCurrency_symbol());
        // Inverting also inverts the price: 1 / 0.8 = 1.25.
        assertEquals("1.25", pair.getLast());
        // The change keeps its size and flips its sign, so -1.2% becomes +1.2%, and colour status
        // -1 becomes 1.
        assertEquals("+1.2%", pair.getPercent());
        assertEquals(1, pair.getColorStatus());

        ConciseFavMarketModel fav = new ConciseFavMarketModel(context);
        Boolean[] hasFav = new Boolean[1];
        // The one-element array lets the lambda record the flag the model reports.
        fav.setMHaveFavCallback(b -> hasFav[0] = b);
        fav.onRefresh();
        await(fav);
        fav.pause();
        // With no favourites the callback reports false, and the list holds a single empty-string
        // row.
        assertEquals(Boolean.FALSE, hasFav[0]);
        assertEquals("", fav.mPageBean.getMData().get(0));
    }
}
