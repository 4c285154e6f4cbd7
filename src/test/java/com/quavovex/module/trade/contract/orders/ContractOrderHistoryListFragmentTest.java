package com.quavovex.module.trade.contract.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.trade.R;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** The U-margined order history from the API stand-in: the given pair's finished orders, then all pairs. */
@RunWith(RobolectricTestRunner.class)
public class ContractOrderHistoryListFragmentTest {
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(api.url());
        StartApp.signIn(api, "alice");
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

    @Test
    public void listsThePairsFinishedOrdersThenAllPairs() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContractOrderHistoryListFragment fragment = ContractOrderHistoryListFragment.newInstance("BTC_USDT",
                TradeEnumType.AccountType.CONTRACT.getFlag());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView price = list.getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("60000", price.getText().toString());

        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("intent_for_result", ""));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(activity.getString(R.string.lab_all_coins_currency), fragment.tv_filter_coin.getText().toString());
    }
}
