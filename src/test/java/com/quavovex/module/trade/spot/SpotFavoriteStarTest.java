/*
 * Taps the favourite star of the trade page's pair on the main screen. It then checks that the
 * server records the pair for alice and that the markets tab's favourites list shows it. The pair
 * rows are stored in the LitePal database and the local favourites reloaded before MainActivity
 * opens. APIBooster is also pointed at the market server first, so the screen starts with all of
 * these in place.
 */
package com.quavovex.module.trade.spot;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.MainActivityTest;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.db.CoinModel;
import com.quavovex.www.quavovex_library.manager.MarketPairManager;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.utils.favorite.FavoriteLocalUtils;
import com.quavovex.www.quavovex_library.widget.fragment.RefresChildFragmeng;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The favourite star of the spot page's pair, in the main screen, signed in as alice. */
@RunWith(RobolectricTestRunner.class)
public class SpotFavoriteStarTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void theStarAddsThePairToTheServerAndTheMarketsFavourites() throws Exception {
        // the pair rows load as the app's start loads them, now that its host setting points at the stand-in
        MarketPairManager.INSTANCE.request();
        // Polls the database until the BTC coin row is stored.
        await(() -> LitePal.where("coin_symbol = ?", "BTC").findFirst(CoinModel.class) != null);
        // Reloads the local favourites only after the pair rows exist.
        FavoriteLocalUtils.getInstance().reloadFavoriteCoinData();
        APIBooster.getInstance().setHost(standIn.api.market().url());
        // Clears sticky events left by other tests before the main screen's pages subscribe.
        EventBus.getDefault().removeAllStickyEvents();
        ActivityController<MainActivity> host = MainActivityTest.openOn(MainActivity.TAB_TRADE);
        TabLayout tabs = host.get().findViewById(com.quavovex.www.quavovex.R.id.main_tabs);
        // The trade page's ids come from the trade module's R, named in full, while
        // concise_fav_list below uses the imported account-module R.
        host.get().getPage(MainActivity.TAB_TRADE).requireView().findViewById(com.quavovex.module.trade.R.id.fv_trade_pair).performClick();
        await(() -> FavoriteLocalUtils.getInstance().isFavorite("BTC", "USDT"));
        // The server keeps favourites as pair id strings. The set must hold exactly the id the
        // market gives for BTC_USDT, as a string.
        assertEquals(Collections.singleton(String.valueOf(standIn.api.market().pairIds().get("BTC_USDT"))),
                standIn.api.state.accounts.get("alice").favorites);

        tabs.getTabAt(MainActivity.TAB_MARKETS).select();
        RefresChildFragmeng favourites = (RefresChildFragmeng) host.get().getPage(MainActivity.TAB_MARKETS)
                .getChildFragmentManager().findFragmentById(R.id.concise_fav_list);
        List<Object> rows = favourites.getAdapter().getDatas();
        // Waits for exactly one row that is a MarketBean.ResultBean before checking that it is
        // BTC.
        await(() -> rows.size() == 1 && rows.get(0) instanceof MarketBean.ResultBean);
        assertEquals("BTC", ((MarketBean.ResultBean) rows.get(0)).getCoin_symbol());
        host.destroy();
    }
}
