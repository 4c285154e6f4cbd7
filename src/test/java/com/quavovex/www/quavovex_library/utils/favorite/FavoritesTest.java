/*
 * Covers the favourite flow: FavoriteView's star toggles favourites held by FavoriteLocalUtils,
 * and FavoriteCoinsFetcher pulls favourites from the server behind standIn.api. Before each test,
 * two coin rows, BTC/USDT with id 7 and ETH/USDT with id 8, are written straight into the
 * CoinModel table, because the server knows coins by id while the local checks use symbols. Signed
 * out, a click changes the local favourite. Signed in, the click reaches alice's record on the
 * server, and fetched favourites replace the local set.
 */
package com.quavovex.www.quavovex_library.utils.favorite;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;

import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.db.CoinModel;
import com.quavovex.www.quavovex_library.manager.FavoriteCoinsFetcher;
import com.quavovex.www.quavovex_library.widget.FavoriteView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.LitePalSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The favourite star and the favourites fetched after sign-in, with the API stand-in beside them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void startStandIn() throws Exception {
        pair(7, "BTC", "USDT");
        pair(8, "ETH", "USDT");
    }

    /** A pair row as the market list stores it. */
    private static void pair(int coinId, String coin, String currency) {
        // A raw insert with ContentValues gives the row exactly these columns, with favorities
        // starting as "0".
        ContentValues values = new ContentValues();
        values.put("coin_id", coinId);
        values.put("coin_symbol", coin);
        values.put("currency_symbol", currency);
        values.put("favorities", "0");
        LitePalSupport.db(CoinModel.class).insert(LitePalSupport.table(CoinModel.class), null, values);
    }

    private static FavoriteView star(String pair) {
        // Reloads the favourites held by FavoriteLocalUtils before the view reads them.
        FavoriteLocalUtils.getInstance().reloadFavoriteCoinData();
        // The view is created in a bare Activity that has been taken through setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FavoriteView view = new FavoriteView(activity);
        // The tests pass both "BTC_USDT" and "ETH/USDT", so setTokenPair is given either
        // separator.
        view.setTokenPair(pair);
        return view;
    }

    private static int icon(FavoriteView view) {
        // Identifies the icon by the drawable resource Robolectric recorded it was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signedOutTheStarTogglesTheLocalFavourite() {
        FavoriteView view = star("BTC_USDT");
        assertEquals(R.drawable.vector_unfavorite_view, icon(view));

        view.performClick();
        // Idling the main looper lets any work posted by the click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FavoriteLocalUtils.getInstance().isFavorite("BTC", "USDT"));
        assertEquals(R.drawable.vector_favorite, icon(view));

        view.performClick();
        // No idle is needed here: the removal and the icon change are visible right after the
        // click.
        assertFalse(FavoriteLocalUtils.getInstance().isFavorite("BTC", "USDT"));
        assertEquals(R.drawable.vector_unfavorite_view, icon(view));
    }

    @Test
    public void signedInTheStarTellsTheServerFirst() throws Exception {
        StartApp.signIn(standIn.api, "alice");
        FavoriteView view = star("ETH/USDT");

        view.performClick();
        // Polls rather than idling once, because the request runs asynchronously.
        await(() -> FavoriteLocalUtils.getInstance().isFavorite("ETH", "USDT"));
        // The server stores the coin id "8", not the symbol, which is why the rows carry coin ids.
        assertEquals(Collections.singleton("8"), standIn.api.state.accounts.get("alice").favorites);
        assertEquals(R.drawable.vector_favorite, icon(view));

        view.performClick();
        await(() -> !FavoriteLocalUtils.getInstance().isFavorite("ETH", "USDT"));
        assertTrue(standIn.api.state.accounts.get("alice").favorites.isEmpty());
    }

    @Test
    public void fetchedFavouritesReplaceTheLocalOnes() throws Exception {
        FavoriteLocalUtils.getInstance().reloadFavoriteCoinData();
        // BTC becomes a local favourite before sign-in, so the test can show that fetched data
        // drops it.
        FavoriteLocalUtils.getInstance().addFavorite("BTC", "USDT");
        StartApp.signIn(standIn.api, "alice");
        // The server record now lists coin id 8, which is ETH/USDT.
        standIn.api.state.accounts.get("alice").favorites.add("8");

        FavoriteCoinsFetcher.getInstance().fetchData();
        await(() -> FavoriteLocalUtils.getInstance().isFavorite("ETH", "USDT"));
        assertFalse(FavoriteLocalUtils.getInstance().isFavorite("BTC", "USDT"));
        // Exactly one favourite remains: ETH from the server, with BTC gone.
        assertEquals(1, FavoriteLocalUtils.getInstance().getFavoriteList().size());
    }
}
