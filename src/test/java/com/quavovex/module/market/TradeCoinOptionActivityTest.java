/*
 * Hosts the contract page in a bare activity, taps its pair control, builds the picker from the
 * started intent and picks the second pair. The checks cover the picker's list and checked row,
 * the result it sets, and the page title switching from BTC/USD to ETH/USD.
 */
package com.quavovex.module.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.contract.ContractV3Fragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TradeCoinOptionActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void pairTitleTapPicksACoinMarginedPairForTheContractPage() throws Exception {
        SharedStatusUtils.setShowContractTradeGuideNotifyCount(1);
        // EventBus.getDefault is process-wide, so sticky events left from earlier tests are
        // cleared before the page is built.
        EventBus.getDefault().removeAllStickyEvents();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ContractV3Fragment page = ContractV3Fragment.Companion.instance(false);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Idling the main looper runs the tasks the page posted, so the title holds its pair
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.requireView().findViewById(R.id.tv_trade_pair);
        assertEquals("BTC/USD", title.getText().toString());

        page.requireView().findViewById(R.id.iv_trade_pair).performClick();
        // Robolectric records the start for result but launches nothing, so the test builds the
        // picker itself from the recorded intent.
        Intent started = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        ActivityController<TradeCoinOptionActivity> picker = Robolectric.buildActivity(TradeCoinOptionActivity.class, started).setup();
        ListView list = picker.get().findViewById(R.id.lv_trade_coin_option);
        StandInRule.await(() -> list.getCount() == 2);
        // The checked row is the pair the page showed when it opened the picker.
        assertEquals("BTC/USD", list.getItemAtPosition(list.getCheckedItemPosition()));
        assertEquals("ETH/USD", list.getItemAtPosition(1));

        // Position 1 is ETH/USD; the result carries ETH_USD with an underscore, while the list
        // shows a slash.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals("ETH_USD", shadowOf(picker.get()).getResultIntent().getStringExtra("pair"));
        assertEquals("ETH/USD", title.getText().toString());
        // Destroying the host tears the page down at the end of the test.
        host.destroy();
    }
}
