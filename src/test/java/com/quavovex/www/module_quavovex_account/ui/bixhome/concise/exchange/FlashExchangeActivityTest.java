/*
 * Tests the flash exchange screen against standIn.api with alice signed in: the rate and balance
 * load when the screen opens, the two amount fields fill each other at the shown rate, coins are
 * picked from ExchangeSelectDialog, and quotes and trades run through ExchangePreviewDialog. Each
 * test starts after @Before has waited for the rate and balance, and drives the screen only
 * through its views. Some tests reroute an API path on standIn.api or edit its balances or prices
 * to bring about the failing cases. The numbers follow a BTC price of 60000 USDT, which gives a
 * rate of 0.00001666 cut to 8 places.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavovex.stub.api.ApiError;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex.StandInRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The flash exchange screen, opened signed in as alice (10000 USDT, 0.5 BTC) on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlashExchangeActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    private ActivityController<FlashExchangeActivity> controller;
    private FlashExchangeActivity activity;

    @Before
    public void open() throws Exception {
        controller = Robolectric.buildActivity(FlashExchangeActivity.class).setup();
        activity = controller.get();
        // Tests start only once the coin list and the balance have arrived, both shown by a
        // non-empty rate line and assets line.
        await(() -> text(R.id.convertRateView).length() > 0 && text(R.id.assetsTextView).length() > 0);
    }

    @After
    public void stop() {
        // Runs the rest of the lifecycle so that each test ends with its activity destroyed.
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String amount) {
        // Focus is requested first, as a tap would give it, and then the text is set; the screen
        // computes the opposite field from it.
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(amount);
    }

    /**
     * Types the amount, presses preview, and waits until the preview dialog fragment is added
     * under its class-name tag.
     */
    private ExchangePreviewDialog preview(String amount) throws InterruptedException {
        type(R.id.fromAmountTextView, amount);
        activity.findViewById(R.id.previewButton).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ExchangePreviewDialog.class.getName()) != null);
        return (ExchangePreviewDialog) activity.getSupportFragmentManager().findFragmentByTag(ExchangePreviewDialog.class.getName());
    }

    private static String text(ExchangePreviewDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheCoinListWithThePairBalanceAndRate() {
        assertEquals("USDT", text(R.id.fromTextView));
        assertEquals("BTC", text(R.id.toTextView));
        // The hint shows the coin's allowed range as min~max.
        assertEquals("10~100000", ((EditText) activity.findViewById(R.id.fromAmountTextView)).getHint().toString());
        assertEquals("10000 USDT", text(R.id.assetsTextView));
        // 1 / 60000 cut to 8 places
        assertEquals("1 USDT ≈ 0.00001666 BTC", text(R.id.convertRateView));
    }

    @Test
    public void anAmountFillsTheOtherSideAtTheRateAndOutOfRangeKeepsPreviewOff() {
        View previewButton = activity.findViewById(R.id.previewButton);
        type(R.id.fromAmountTextView, "600");
        // 600 × 0.00001666 = 0.009996; the other side is computed from the cut rate, not from
        // 1/60000.
        assertEquals("0.009996", text(R.id.toAmountTextView));
        assertTrue(previewButton.isEnabled());

        // 5 is below the minimum of 10, so the error line shows and preview is disabled.
        type(R.id.fromAmountTextView, "5");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fromErrorView).getVisibility());
        assertEquals(activity.getString(R.string.bac_min_amount) + " 10", text(R.id.fromErrorView));
        assertFalse(previewButton.isEnabled());

        type(R.id.toAmountTextView, "0.01");
        // Typing on the BTC side divides by the same rate: 0.01 / 0.00001666 = 600.24009603841…,
        // shown as 600.24009604 at 8 places.
        assertEquals("600.24009604", text(R.id.fromAmountTextView));

        activity.findViewById(R.id.allTextView).performClick();
        // "All" fills in the whole balance of 10000, and 10000 × 0.00001666 gives 0.1666.
        assertEquals("10000", text(R.id.fromAmountTextView));
        assertEquals("0.1666", text(R.id.toAmountTextView));
        assertTrue(previewButton.isEnabled());
    }

    @Test
    public void aLonePointOrAnAmountBeforeTheCoinListLeavesTheOtherSideEmpty() {
        // A lone "." is not a number, so the other field is left empty in both directions.
        type(R.id.fromAmountTextView, ".");
        assertEquals("", text(R.id.toAmountTextView));
        type(R.id.toAmountTextView, ".");
        assertEquals("", text(R.id.fromAmountTextView));

        // The coin list now fails with an ApiError, so the rebuilt screen never receives a pair.
        standIn.api.route("v3/flash/coinList", call -> {
            throw new ApiError(StandInState.BAD_PARAM, "No coins");
        });
        // The first activity is torn down here because the controller field is about to be
        // replaced, and @After reaches only the new one.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(FlashExchangeActivity.class).setup();
        activity = controller.get();
        // No await follows, so typing and "All" act on a screen without a coin list, and preview
        // stays disabled.
        type(R.id.fromAmountTextView, "20");
        type(R.id.toAmountTextView, "1");
        activity.findViewById(R.id.allTextView).performClick();
        assertFalse(activity.findViewById(R.id.previewButton).isEnabled());
    }

    @Test
    public void allRightAfterPickingAnotherFromCoinOffersNoneOfThePreviousCoin() throws Exception {
        activity.findViewById(R.id.fromTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = ((ExchangeSelectDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ExchangeSelectDialog.class.getName())).getView().findViewById(R.id.coinListView);
        // The row whose text reads ETH is clicked, making it the from coin.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals("ETH")) rows.getChildAt(i).performClick();
        }
        activity.findViewById(R.id.allTextView).performClick();
        // "All" immediately fills in 0 rather than the USDT balance of the previous coin, before
        // the ETH balance has loaded.
        assertEquals("0", text(R.id.fromAmountTextView));
        // The ETH balance arrives later, so the check waits for it.
        await(() -> text(R.id.assetsTextView).equals("0 ETH"));
    }

    @Test
    public void pickingTheToCoinChangesThePairAndTheInfoIconShowsItsPrompt() throws Exception {
        activity.findViewById(R.id.toTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExchangeSelectDialog select = (ExchangeSelectDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ExchangeSelectDialog.class.getName());
        ViewGroup rows = select.getView().findViewById(R.id.coinListView);
        // USDT exchanges into two coins here, and index 1 is ETH.
        assertEquals(2, rows.getChildCount()); // the coins USDT exchanges into
        rows.getChildAt(1).performClick();
        assertEquals("ETH", text(R.id.toTextView));
        // The new pair's rate loads asynchronously: 1 USDT ≈ 0.00033333 ETH.
        await(() -> text(R.id.convertRateView).equals("1 USDT ≈ 0.00033333 ETH"));

        activity.findViewById(R.id.infoView).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.bac_exchange_in_market_desc),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void previewShowsTheQuoteItsReverseRateAndRefreshesItOnceStale() throws Exception {
        ExchangePreviewDialog dialog = preview("600");
        assertEquals("0.009996 BTC", text(dialog, R.id.receivedCoin));
        assertEquals("600 USDT", text(dialog, R.id.amountTextView));
        assertEquals("1 USDT ≈ 0.00001666 BTC", text(dialog, R.id.exchangeRateView));
        ((CheckBox) dialog.getView().findViewById(R.id.swapCheckbox)).setChecked(true);
        // The swap box shows the reverse rate, 1 / 0.00001666 = 60024.00960384…, cut to 8 places.
        assertEquals("1 BTC ≈ 60024.00960384 USDT", text(dialog, R.id.exchangeRateView));
        // While the quote is fresh, the button reads the exchange label followed by a bracket.
        assertTrue(text(dialog, R.id.exchangeButton).startsWith(activity.getString(R.string.bac_exchange) + "("));

        // the quote holds for 6 seconds; then the button fetches a new one
        await(() -> text(dialog, R.id.exchangeButton).equals(activity.getString(R.string.refresh)), 8);
        assertEquals(activity.getString(R.string.bac_price_not_fresh), text(dialog, R.id.errorMsgView));
        // Changing the price before refreshing shows that the button fetches a new quote: 1 /
        // 50000 = 0.00002.
        standIn.api.state.prices.put("BTC", new BigDecimal("50000"));
        dialog.getView().findViewById(R.id.exchangeButton).performClick();
        await(() -> text(dialog, R.id.exchangeButton).startsWith(activity.getString(R.string.bac_exchange) + "("));
        // After the refresh the stale-price error is hidden again.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.errorMsgView).getVisibility());
        ((CheckBox) dialog.getView().findViewById(R.id.swapCheckbox)).setChecked(false);
        assertEquals("1 USDT ≈ 0.00002 BTC", text(dialog, R.id.exchangeRateView));
    }

    @Test
    public void previewAboveTheBalanceShowsItsErrorAndAQuoteArrivingAfterClosingIsDropped() throws Exception {
        ExchangePreviewDialog dialog = preview("10001");
        // 10001 is more than alice's 10000 USDT, so the preview shows the balance error and offers
        // refresh instead of exchange.
        assertEquals(activity.getString(R.string.bac_exceed_balance_limit), text(dialog, R.id.errorMsgView));
        assertEquals(activity.getString(R.string.refresh), text(dialog, R.id.exchangeButton));

        List<Throwable> errors = new ArrayList<>();
        // Errors that Rx cannot hand to any subscriber go to this handler; the list has to stay
        // empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The balance is raised so the refreshed quote succeeds, and it then arrives after the
            // dialog has closed.
            standIn.api.state.accounts.get("alice").balances.put("USDT", new BigDecimal("20000"));
            dialog.getView().findViewById(R.id.exchangeButton).performClick();
            dialog.getView().findViewById(R.id.closeImageView).performClick();
            activity.getSupportFragmentManager().executePendingTransactions(); // closed before the quote is back
            // Roughly 3 seconds of sleeping and idling give the late quote time to arrive and be
            // dropped.
            for (int i = 0; i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The global handler is reset in finally, so it does not carry over into other tests
            // even if the loop fails.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void exchangeMovesTheBalancesAtTheQuotedRateAndOpensTheDetail() throws Exception {
        ExchangePreviewDialog dialog = preview("600");
        dialog.getView().findViewById(R.id.exchangeButton).performClick();
        // The trade is done once the detail screen has been started; peek leaves that intent in
        // place for the check further down.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        StandInState.User alice = standIn.api.state.accounts.get("alice");
        // 10000 − 600 = 9400 USDT and 0.5 + 0.009996 = 0.509996 BTC, at the rate that was quoted.
        assertEquals(0, new BigDecimal("9400").compareTo(alice.balances.get("USDT")));
        assertEquals(0, new BigDecimal("0.509996").compareTo(alice.balances.get("BTC")));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        await(() -> text(R.id.assetsTextView).equals("9400 USDT"));
        // After a trade the balance reloads and the amount field is cleared.
        assertEquals("", text(R.id.fromAmountTextView));
    }

    @Test
    public void exchangeThatFailsOnTheWayShowsTheNetworkError() throws Exception {
        ExchangePreviewDialog dialog = preview("600");
        // The trade path now throws something other than an ApiError, which the screen reports as
        // the network error toast.
        standIn.api.route("v3/flash/trade", call -> {
            throw new IllegalStateException("connection lost");
        });
        dialog.getView().findViewById(R.id.exchangeButton).performClick();
        await(() -> activity.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()), 10);
        // Neither failure opens the detail screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exchangeRefusedByTheServerShowsItsMessageAndOpensNothing() throws Exception {
        ExchangePreviewDialog dialog = preview("600");
        // Cutting the balance after the quote leaves the server to refuse the trade; its message
        // is shown as a toast and BTC stays at 0.5.
        standIn.api.state.accounts.get("alice").balances.put("USDT", new BigDecimal("100"));
        dialog.getView().findViewById(R.id.exchangeButton).performClick();
        await(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, new BigDecimal("0.5").compareTo(standIn.api.state.accounts.get("alice").balances.get("BTC")));
    }
}
