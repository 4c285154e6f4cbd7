package com.quavovex.module.trade.activity.pend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.module.trade.activity.pend.weiget.CoinContractBatchConfirmTipDialog;
import com.quavovex.module.trade.activity.pend.weiget.UContractBatchConfirmTipDialog;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Contract batch cancel against the API stand-in: order counts by side, close one side, close all. */
@RunWith(RobolectricTestRunner.class)
public class ContractBatchCancelTest {
    private ApiStandIn api;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(api.url());
        StartApp.signIn(api, "alice");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String cancelled() {
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip);
        return tip == null ? "" : tip.getText().toString();
    }

    @Test
    public void closeOneSideThenCloseAll() throws Exception {
        UContractBatchConfirmTipDialog dialog = new UContractBatchConfirmTipDialog(activity);
        int[] confirmed = new int[1];
        dialog.setOnConfirm(() -> {
            confirmed[0]++;
            return kotlin.Unit.INSTANCE;
        });
        dialog.checkShow("BTC_USDT", 0, false);
        waitFor(() -> dialog.getMAccountAdapter().getItemCount() == 4);
        // all 3, open long 1, open short 1, close long 1 (no close-short orders: left out)
        List<BatchConfirmTipDialog.BatchBean> rows = dialog.getMAccountAdapter().getDatas();
        assertEquals(3, rows.get(0).getCount());
        assertEquals(3, rows.get(3).getType());

        dialog.setMCurrentBatchBean(rows.get(3));
        dialog.getBtnOk().performClick();
        waitFor(() -> confirmed[0] == 1);
        assertEquals("1 close-long orders cancelled", cancelled());

        dialog.checkShow("BTC_USDT", 0, false);
        waitFor(() -> dialog.getMAccountAdapter().getItemCount() == 3 && dialog.getMAccountAdapter().getDatas().get(0).getCount() == 2);
        dialog.getBtnOk().performClick();
        waitFor(() -> confirmed[0] == 2);
        assertEquals("2 spot orders cancelled", cancelled());
    }

    @Test
    public void coinMarginedCountsAndClosesItsOwnOrders() throws Exception {
        CoinContractBatchConfirmTipDialog dialog = new CoinContractBatchConfirmTipDialog(activity);
        dialog.checkShow("", 4, false);
        waitFor(() -> dialog.getMAccountAdapter().getItemCount() == 1);
        assertEquals(4, dialog.getMCurrentBatchBean().getType());
        dialog.getBtnOk().performClick();
        waitFor(() -> cancelled().equals("1 close-short orders cancelled"));
    }
}
