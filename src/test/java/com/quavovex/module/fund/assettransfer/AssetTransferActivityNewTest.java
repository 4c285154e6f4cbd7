/*
 * Opens the asset transfer screen for USDT with type 3. It refuses an amount above the 10000 USDT
 * available without touching the API state. It then fills in the whole balance, overwrites it with
 * 2500 and checks the transfer both on screen and in the API's balances.
 */
package com.quavovex.module.fund.assettransfer;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quavovex.module.fund.R;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.quavovex.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class AssetTransferActivityNewTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void transferMovesUsdtFromSpotIntoTheContractAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetTransferActivityNew.class)
                .putExtra("type", 3).putExtra("symbol", "USDT");
        AssetTransferActivityNew page = Robolectric.buildActivity(AssetTransferActivityNew.class, intent).setup().get();
        TextView available = page.findViewById(R.id.tv_content);
        EditText amount = page.findViewById(R.id.et_transfer_amount);
        // The type 3 extra shows as spot to USDT-M contract; the same 3 keys the contract balances
        // in the API state below.
        assertEquals("From Spot to USDT-M contract", ((TextView) page.findViewById(R.id.tv_accounts)).getText().toString());
        await(() -> available.getText().toString().equals("Available: 10000 USDT"));

        // above the balance: refused before sending
        amount.setText("10000.5");
        page.findViewById(R.id.btn_transfer).performClick();
        assertEquals("The amount exceeds the available balance", ShadowToast.getTextOfLatestToast());
        StandInState.User alice = standIn.api.state.accounts.get("alice");
        assertNull(alice.accountBalances.get(3));

        // tv_all copies the full available amount into the field, shown as 10000 with no decimals.
        page.findViewById(R.id.tv_all).performClick();
        assertEquals("10000", amount.getText().toString());
        amount.setText("2500");
        page.findViewById(R.id.btn_transfer).performClick();
        // Traced: 10000 minus 2500 leaves 7500 on spot and puts 2500 under key 3, and the
        // available label is refreshed to match.
        await(() -> available.getText().toString().equals("Available: 7500 USDT"));
        assertEquals("Transferred", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("7500").compareTo(alice.balances.get("USDT")));
        assertEquals(0, new BigDecimal("2500").compareTo(alice.accountBalances.get(3).get("USDT")));
    }
}
