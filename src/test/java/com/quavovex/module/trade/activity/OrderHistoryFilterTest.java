/*
 * Narrows the order history list by coin through its filter popup. The coin picker is started for
 * result, built from the recorded intent and searched for eth, and its result is fed back to the
 * host by hand. Confirming the filter must label it ETH/All and empty the list, since alice's one
 * order is BTC_USDT.
 */
package com.quavovex.module.trade.activity;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.transaction.pending.OrderHistoryListFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history list's filter, signed in as alice (one filled spot order, BTC_USDT). */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFilterTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void coinPickedInTheFilterNarrowsTheList() throws Exception {
        OrderHistoryListActivity host = Robolectric.buildActivity(OrderHistoryListActivity.class, new Intent()
                .putExtra("intent_code", "").putExtra("intent_type", TradeEnumType.AccountType.TOKEN.getFlag())).setup().get();
        // The history fragment is the activity's first fragment.
        OrderHistoryListFragment history = (OrderHistoryListFragment) host.getSupportFragmentManager().getFragments().get(0);
        await(() -> history.adapterDatas != null && history.adapterDatas.size() == 1);
        TextView label = history.requireView().findViewById(R.id.tv_filter_coin);
        label.performClick();
        View filter = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tv_coin).performClick();

        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        ROWCoinOptionActivity picker = Robolectric.buildActivity(ROWCoinOptionActivity.class, request).setup().get();
        RecyclerView found = picker.findViewById(R.id.row_coin_searched_rv);
        // The main list must load before the text is typed, so the search has coins to match.
        await(() -> ((RecyclerView) picker.findViewById(R.id.row_coin_rv)).getAdapter().getItemCount() > 2);
        ((EditText) picker.findViewById(R.id.search_edit)).setText("eth");
        // The searched list is laid out directly, so its first row gets a view holder to click.
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 800);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric keeps a finished activity's result without delivering it, so receiveResult
        // hands the picker's code and intent to the host.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        filter.findViewById(R.id.tv_confirm).performClick();
        assertEquals("ETH/All", label.getText().toString());
        await(() -> history.adapterDatas.isEmpty());
    }
}
