/*
 * Drives TokenTradePresenter directly, with the test class itself as its ITradeView. The view
 * reports itself visible, keeps the last CoinBean the presenter shows and ignores pend updates.
 * setUp attaches the presenter to a bare AppCompatActivity and tearDown detaches it. Each test
 * registers a pair, then works through the operation and pend presenters and checks their lists,
 * toasts, dialogs and started activities.
 */
package com.quavovex.module.trade.spot;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.module.trade.bean.PendOrderBean;
import com.quavovex.module.trade.spot.pend.CurLimitPendPresenter;
import com.quavovex.module.trade.spot.pend.CurPendPresenter;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.manager.STPairManager;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The spot trade page's presenter driven as its screen would, signed in as alice (her seeded orders). */
@RunWith(RobolectricTestRunner.class)
public class TokenTradePresenterTest implements ITradeView {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    private AppCompatActivity activity;
    private TokenTradePresenter presenter;
    private TradePresenter.CoinBean shownCoin;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        presenter = new TokenTradePresenter(activity);
        presenter.attach(this);
    }

    @After
    public void tearDown() {
        presenter.detach();
    }

    @Override
    public boolean isVisible() {
        // Both visibility answers are true, since the view counts as shown throughout these tests.
        return true;
    }

    @Override
    public boolean mIsVisible() {
        return true;
    }

    @Override
    public void updateAssets(TradePresenter.CoinBean coin) {
        // Keeps only the latest coin; the balance test polls it.
        shownCoin = coin;
    }

    @Override
    public void updatePend(CurPendPresenter<?> pend) {
    }

    private static Map<String, Object> form(String price, String amount) {
        // Holds only price and amount; the pair is passed to order separately.
        Map<String, Object> form = new HashMap<>();
        form.put("price", price);
        form.put("amount", amount);
        return form;
    }

    @Test
    public void placeOrdersListThemAndCancelOne() throws Exception {
        CurLimitPendPresenter limit = presenter.getCurPendLimit();
        presenter.registPair("BTC", "USDT");
        // 3 is alice's seeded limit orders.
        await(() -> limit.getMData().size() == 3);

        TradeOperationPresenter operation = presenter.getMTradeOperationPresenter();
        operation.order("BTC_USDT", form("50000", "0.1"));
        await(() -> limit.getMData().size() == 4);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // Kept so it can be cancelled by id later.
        PendOrderBean placed = limit.getMData().get(0);
        assertEquals("50000", placed.price);
        assertEquals(1, placed.order_side);

        // 1 BTC costs 60000 USDT: more than alice holds
        operation.order("BTC_USDT", form("60000", "1"));
        // 1 × 60000 = 60000 USDT, against her 10000.
        await(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));

        // an iceberg sell goes to its own path and list (alice already has one ETH iceberg)
        CurLimitPendPresenter ice = (CurLimitPendPresenter) presenter.getCurPendIce();
        // The mode at index 2 of the list, with SELL, makes the order land in the ice list with
        // order_type 5.
        operation.setMOperationModel(operation.getMOperationModeList().get(2));
        operation.setMTradeType(TradeEnumType.TradeType.SELL);
        operation.order("BTC_USDT", form("70000", "0.2"));
        // 2 = the seeded ETH iceberg plus this one.
        await(() -> ice.getMData().size() == 2);
        assertEquals(5, ice.getMData().get(0).order_type);

        limit.cancel(placed.id);
        await(() -> limit.getMData().size() == 3);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // No remaining row has the cancelled id, so the list lost that order and not another.
        for (PendOrderBean order : limit.getMData()) {
            assertFalse(placed.id.equals(order.id));
        }

        // with the pair filter on, the limit list keeps the form's pair only
        presenter.setMIsFilter(true);
        presenter.registPair("ETH", "USDT");
        // With the filter on, the 3 remaining limit orders shrink to the one ETH_USDT order.
        await(() -> limit.getMData().size() == 1);
        assertEquals("ETH_USDT", limit.getMData().get(0).pair);
    }

    @Test
    public void pairShowsItsBalancesAlertAndTransfer() throws Exception {
        // Put into the shared map before registPair, so registering the pair finds the alert and
        // shows its dialog.
        STPairManager.INSTANCE.getAlerts().put("BTC_USDT", "BTC is under risk warning");
        presenter.registPair("BTC", "USDT");
        // Balances arrive as strings: "10000" is alice's USDT and "0.5" her BTC.
        await(() -> shownCoin != null && "10000".equals(shownCoin.getCurrencyBalance()));
        assertEquals("0.5", shownCoin.getSymbolBalance());
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("BTC is under risk warning", alert.getText().toString());

        // selling spends BTC: the transfer opens for it
        View sell = new View(activity);
        // The clicked view carries the trade side in its tag; SELL makes the transfer open for the
        // base coin BTC.
        sell.setTag(TradeEnumType.TradeType.SELL);
        presenter.getMTradeOperationPresenter().getMOperationModel().getTransferClick().onClick(sell);
        Intent transfer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavovex.module.fund.assettransfer.AssetTransferActivityNew", transfer.getComponent().getClassName());
        assertEquals("BTC", transfer.getStringExtra("symbol"));
    }

    @Test
    public void batchCancelOffersTheLimitListAndEmptiesIt() throws Exception {
        presenter.registPair("BTC", "USDT");
        // True while the limit list is current, false once the plan list is.
        assertTrue(presenter.canBatchCancel());
        presenter.setMCurPendPresenter(presenter.getCurPendPlan());
        assertFalse(presenter.canBatchCancel());

        presenter.showBatchCancel(null);
        BatchConfirmTipDialog confirm = presenter.getMBatchConfirmTipDialog();
        // Waits for the dialog's choice list to load; the first entry's count of 3 matches alice's
        // 3 limit orders.
        await(() -> confirm.getMChooseAdapter().getItemCount() == 3);
        assertEquals(3, confirm.getMChooseAdapter().getDatas().get(0).getCount());
        confirm.getBtnOk().performClick();
        // OK cancels only the limit orders: the plan list still has entries.
        await(() -> presenter.getCurPendLimit().getMData().isEmpty() && !presenter.getCurPendPlan().getMData().isEmpty());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip);
        assertEquals("3 spot orders cancelled", tip.getText().toString());
    }
}
