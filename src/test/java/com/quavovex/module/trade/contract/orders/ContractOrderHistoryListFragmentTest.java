/*
 * Opens the U-margined order history for BTC_USDT on alice's account and checks the first row's
 * price. It then passes in a filter result and checks that the list and its label switch to all
 * pairs.
 */
package com.quavovex.module.trade.contract.orders;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The U-margined order history from the API stand-in: the given pair's finished orders, then all pairs. */
@RunWith(RobolectricTestRunner.class)
public class ContractOrderHistoryListFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void listsThePairsFinishedOrdersThenAllPairs() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContractOrderHistoryListFragment fragment = ContractOrderHistoryListFragment.newInstance("BTC_USDT",
                TradeEnumType.AccountType.CONTRACT.getFlag());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.recyclerView;
        // Waits for the load to give one finished BTC_USDT order.
        await(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so it creates its child views, and
        // getChildAt(0) then returns the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView price = list.getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("60000", price.getText().toString());

        // A result with request code 1 and the intent_for_result extra changes the filter.
        // Afterwards two rows and the lab_all_coins_currency label are expected.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("intent_for_result", ""));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(activity.getString(R.string.lab_all_coins_currency), fragment.tv_filter_coin.getText().toString());
    }
}
