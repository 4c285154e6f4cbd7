/*
 * Opens ModifyFutureOrderActivity on an order alice has open for BTC_USDT, passing the order as
 * JSON under key_string. A too-small amount must end in a toast. A valid price and amount, once
 * confirmed in an AlertDialog, must close the screen and leave a new order at the head of the
 * pending list. openOrders reads that list straight from the server through RxHttpV3, so the
 * result is checked on the server, not in the screen.
 */
package com.quavovex.module.trade.contract.orders;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;

/** Modifying an open U-margined order against the API stand-in: the minimum check, then the replacement. */
@RunWith(RobolectricTestRunner.class)
public class ModifyFutureOrderActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    private static JsonObject openOrders() throws InterruptedException {
        // A one-element array lets the subscriber lambda store the reply in a local; await then
        // polls until the reply arrives.
        JsonObject[] answer = new JsonObject[1];
        RxHttpV3.cbuOrderPostV3("order/orderPendingList", Collections.singletonMap("pair", "BTC_USDT"))
                .subscribe(a -> answer[0] = a);
        await(() -> answer[0] != null);
        return answer[0].getAsJsonObject("result");
    }

    @Test
    public void belowMinimumStopsThenModifyReplacesTheOrder() throws Exception {
        // The first pending order's id, so the screen works on an order the server knows.
        String id = openOrders().getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyFutureOrderActivity.class)
                .putExtra("key_string", "{\"id\":\"" + id + "\",\"pair\":\"BTC_USDT\",\"order_side\":1,"
                        + "\"price\":\"58000\",\"amount\":\"0.01\",\"amount_usdt\":\"580\"}");
        ModifyFutureOrderActivity activity = Robolectric.buildActivity(ModifyFutureOrderActivity.class, intent).setup().get();
        EditText price = activity.findViewById(R.id.orderPriceView);
        EditText amount = activity.findViewById(R.id.orderAmountView);
        // The amount field opens with amount_usdt (580), not amount (0.01), so amounts are typed
        // in USDT.
        assertEquals("580", amount.getText().toString());

        amount.setText("1");
        activity.findViewById(R.id.modifyButton).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // An amount of 1 is below the minimum, which the toast gives as 5.
        assertEquals(activity.getString(R.string.u_contract_min_value, "5"), ShadowToast.getTextOfLatestToast());

        price.setText("57000");
        // 1140 at a price of 57000 is 1140 / 57000 = 0.02 of contract amount, which the last check
        // expects.
        amount.setText("1140");
        activity.findViewById(R.id.modifyButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes itself once the confirmed change is done.
        await(activity::isFinishing);

        JsonObject newest = openOrders().getAsJsonArray("items").get(0).getAsJsonObject();
        // A new id shows the order was replaced, not edited in place.
        assertFalse(id.equals(newest.get("id").getAsString()));
        assertEquals("57000", newest.get("price").getAsString());
        // the contract's volume decimals, once loaded, set the scale
        assertEquals(0, new BigDecimal("0.02").compareTo(newest.get("amount").getAsBigDecimal()));
    }
}
