/*
 * Runs the contract batch-cancel dialogs against alice's open orders in the API state. checkShow
 * loads order counts per side into the choice adapter, OK cancels the chosen group, and the tip
 * dialog reports how many were cancelled. The USDT test cancels one side and then everything left;
 * the coin-margined test cancels its single close-short order.
 */
package com.quavovex.module.trade.activity.pend;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.module.trade.activity.pend.weiget.CoinContractBatchConfirmTipDialog;
import com.quavovex.module.trade.activity.pend.weiget.UContractBatchConfirmTipDialog;
import com.quavovex.www.quavovex.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Contract batch cancel against the API stand-in: order counts by side, close one side, close all. */
@RunWith(RobolectricTestRunner.class)
public class ContractBatchCancelTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Returns an empty string when the latest dialog has no tip view, so await conditions can
     * compare the text without a null check.
     */
    private static String cancelled() {
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip);
        return tip == null ? "" : tip.getText().toString();
    }

    @Test
    public void closeOneSideThenCloseAll() throws Exception {
        UContractBatchConfirmTipDialog dialog = new UContractBatchConfirmTipDialog(activity);
        // A one-element array lets the listener lambda count confirmations; the listener is a
        // Kotlin function type, so it must return Unit.
        int[] confirmed = new int[1];
        dialog.setOnConfirm(() -> {
            confirmed[0]++;
            return kotlin.Unit.INSTANCE;
        });
        dialog.checkShow("BTC_USDT", 0, false);
        await(() -> dialog.getMChooseAdapter().getItemCount() == 4);
        // all 3, open long 1, open short 1, close long 1 (no close-short orders: left out)
        List<BatchConfirmTipDialog.BatchBean> rows = dialog.getMChooseAdapter().getDatas();
        assertEquals(3, rows.get(0).getCount());
        // Row 3 is the close-long group, whose type is 3.
        assertEquals(3, rows.get(3).getType());

        dialog.setMCurrentBatchBean(rows.get(3));
        dialog.getBtnOk().performClick();
        await(() -> confirmed[0] == 1);
        assertEquals("1 close-long orders cancelled", cancelled());

        // Reloading after the close-long cancel leaves 3 minus 1, so 2 orders in all, and the
        // close-long row drops out, leaving 3 rows.
        dialog.checkShow("BTC_USDT", 0, false);
        await(() -> dialog.getMChooseAdapter().getItemCount() == 3 && dialog.getMChooseAdapter().getDatas().get(0).getCount() == 2);
        // No row is picked this time; the tip then reports both remaining orders cancelled.
        dialog.getBtnOk().performClick();
        await(() -> confirmed[0] == 2);
        assertEquals("2 contract orders cancelled", cancelled());
    }

    @Test
    public void coinMarginedCountsAndClosesItsOwnOrders() throws Exception {
        CoinContractBatchConfirmTipDialog dialog = new CoinContractBatchConfirmTipDialog(activity);
        dialog.checkShow("", 4, false);
        await(() -> dialog.getMChooseAdapter().getItemCount() == 1);
        // With only one row loaded, the current choice is that row, of type 4.
        assertEquals(4, dialog.getMCurrentBatchBean().getType());
        dialog.getBtnOk().performClick();
        await(() -> cancelled().equals("1 close-short orders cancelled"));
    }
}
