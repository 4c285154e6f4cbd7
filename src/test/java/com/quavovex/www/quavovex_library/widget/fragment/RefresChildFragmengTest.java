/*
 * Hosts RefresChildFragmeng pages in an AppCompatActivity, each built from a ConciseMarketModel or
 * a ConciseFavMarketModel, and reads the rows the model puts into the page's adapter. Pairs are
 * written straight into MarketDataManager's private map, and the map is emptied before and after.
 * The second test recreates the activity to see what becomes of a page whose model is no longer
 * there.
 */
package com.quavovex.www.quavovex_library.widget.fragment;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.ConciseFavMarketModel;
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.ConciseMarketModel;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.websocketnew.pushmanager.MarketDataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The concise home market lists shown in the refresh list page. */
@RunWith(RobolectricTestRunner.class)
public class RefresChildFragmengTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Joins the coin symbols with spaces and trims the trailing one; every row must be a
     * MarketBean.ResultBean, or the cast throws.
     */
    private static String symbols(List<Object> rows) {
        StringBuilder symbols = new StringBuilder();
        for (Object row : rows) {
            symbols.append(((MarketBean.ResultBean) row).getCoin_symbol()).append(' ');
        }
        return symbols.toString().trim();
    }

    /**
     * Keys the pair as coin + "_USDT", e.g. "BTC_USDT"; every pair has the same last price and
     * percent.
     */
    private static void add(Map<String, MarketBean.ResultBean> pairs, String coin) {
        MarketBean.ResultBean pair = new MarketBean.ResultBean();
        pair.setCoin_symbol(coin);
        pair.setCurrency_symbol("USDT");
        pair.setLast("1");
        pair.setPercent("+1%");
        pairs.put(coin + "_USDT", pair);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pollsTheMarketListByMarketValueAndShowsTheEmptyFavourites() throws Exception {
        // mMarketMap is private, so reflection fetches the singleton's own map object; writes to
        // it are what MarketDataManager holds.
        Field pairsField = MarketDataManager.class.getDeclaredField("mMarketMap");
        pairsField.setAccessible(true);
        Map<String, MarketBean.ResultBean> pairs = (Map<String, MarketBean.ResultBean>) pairsField.get(MarketDataManager.getInstance());
        // Cleared first so that pairs left by other tests don't show up in the rows; the finally
        // clears it again for later tests.
        pairs.clear();
        try {
            add(pairs, "BTC");
            add(pairs, "ETH");
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ConciseMarketModel all = new ConciseMarketModel(host);
            RefresChildFragmeng allList = RefresChildFragmeng.Companion.newInstance(all);
            // commitNow runs the transaction at once, so the page is added before its adapter is
            // read.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, allList).commitNow();
            // rows is the adapter's own list, read again by each await, so it follows the model's
            // later updates.
            List<Object> rows = allList.getAdapter().getDatas();
            await(() -> rows.size() == 2);
            assertEquals("BTC ETH", symbols(rows));
            // SOL shows up with no further call to the page, so the model reads the map again by
            // itself.
            add(pairs, "SOL");
            await(() -> rows.size() == 3);
            // Pausing first keeps later refreshes from changing rows while its order is checked.
            all.pause();
            assertEquals("BTC ETH SOL", symbols(rows));

            ConciseFavMarketModel fav = new ConciseFavMarketModel(host);
            RefresChildFragmeng favList = RefresChildFragmeng.Companion.newInstance(fav);
            // replace takes the all-market page off, and the favourites page settles at exactly
            // one adapter row.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, favList).commitNow();
            await(() -> favList.getAdapter().getDatas().size() == 1);
            fav.pause();
            View root = host.getWindow().getDecorView();
            // The decor view is measured and laid out at 480 x 800 before the tip's text is read.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            TextView tip = favList.requireView().findViewById(R.id.tv_null_tip);
            assertEquals(host.getString(R.string.chart_null), tip.getText().toString());
        } finally {
            pairs.clear();
        }
    }

    /** After a rotation the system makes the page again without its model: it goes instead of crashing. */
    @Test
    public void aPageMadeAgainWithoutItsModelGoes() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ConciseFavMarketModel fav = new ConciseFavMarketModel(controller.get());
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RefresChildFragmeng.Companion.newInstance(fav)).commitNow();
        fav.pause();
        // The favourites model is paused before the activity is recreated; after the main looper
        // idles, the new activity's fragment manager holds no fragment.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
