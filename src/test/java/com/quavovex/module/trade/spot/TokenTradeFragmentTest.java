/*
 * Drives the spot trade fragment inside MainActivity's Trade tab with Robolectric, reading its
 * text views and the adapter data of its open-orders RecyclerView. setUp points the socket client
 * at the rule's market host, clears sticky EventBus events so none from earlier tests reach the
 * new screen, and opens the tab; tearDown destroys the activity. One test places, cancels and
 * receives orders while watching the available balances. The other opens the pair picker and
 * checks the switch to ETH/USDT.
 */
package com.quavovex.module.trade.spot;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.bean.AccountData;
import com.quavovex.apibooster.data.remote.socket.channel.AccountChannel;
import com.quavovex.apibooster.data.remote.socket.provider.AccountProvider;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.module.market.TradeCoinOptionActivity;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bean.PendOrderBean;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.MainActivityTest;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The spot trade page in the main screen's Trade tab, signed in as alice (her seeded orders). */
@RunWith(RobolectricTestRunner.class)
public class TokenTradeFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    /**
     * host owns the activity's lifecycle; page is the fragment it shows for the Trade tab, fetched
     * again in each setUp.
     */
    private ActivityController<MainActivity> host;
    private TokenTradeFragment page;

    @Before
    public void setUp() throws Exception {
        APIBooster.getInstance().setHost(standIn.api.market().url());
        EventBus.getDefault().removeAllStickyEvents();
        host = MainActivityTest.openOn(MainActivity.TAB_TRADE);
        page = (TokenTradeFragment) host.get().getPage(MainActivity.TAB_TRADE);
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    private String text(int id) {
        // Looks the view up on each call, so polling loops see the current text.
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** The quote coin's balance, the clock moved on so that a delayed balance update runs. */
    private String currencyBalance() {
        // 100 ms of main-looper time runs any message posted with a delay of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return text(R.id.tv_currency_balance);
    }

    private List<Object> openOrders() {
        RecyclerView list = page.requireView().findViewById(R.id.rv_pend);
        // Unchecked cast to the adapter type; getDatas is its backing list, so the size counts
        // rows whether or not they have been laid out.
        return ((com.zhy.adapter.recyclerview.MultiItemTypeAdapter<Object>) list.getAdapter()).getDatas();
    }

    @Test
    public void limitOrderShowsInTheOpenOrdersAndACancelOrAPushReloadsThem() throws Exception {
        // Waits for the market data to render before reading balances and orders.
        await(() -> !text(R.id.tv_last_price).isEmpty() && !text(R.id.tv_asks).isEmpty() && !text(R.id.tv_bids).isEmpty());
        // 3 rows are alice's seeded open orders, and 10000 is her full USDT balance.
        await(() -> text(R.id.tv_currency_balance).equals("Available: 10000 USDT") && openOrders().size() == 3);
        assertEquals("Available: 0.5 BTC", text(R.id.tv_symbol_balance));

        ((EditText) page.requireView().findViewById(R.id.et_price)).setText("50000");
        ((EditText) page.requireView().findViewById(R.id.et_amount)).setText("0.1");
        page.requireView().findViewById(R.id.btn_order).performClick();
        await(() -> openOrders().size() == 4);
        // The new order is at the head of the list, index 0.
        PendOrderBean placed = (PendOrderBean) openOrders().get(0);
        assertEquals("50000", placed.price);
        assertEquals(1, placed.order_side);
        // 5000 = 10000 − 50000 × 0.1 held by the open order.
        await(() -> currencyBalance().equals("Available: 5000 USDT"));

        // cancelled from its row: the account channel's push shows the freed balance
        RecyclerView rows = page.requireView().findViewById(R.id.rv_pend);
        View root = rows.getRootView();
        // RecyclerView creates view holders only during layout, so the root is measured and laid
        // out at 480×800 first; without this, the view holder lookup below returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel).performClick();
        // The list drops back to the 3 seeded orders and the held 5000 returns.
        await(() -> openOrders().size() == 3 && currencyBalance().equals("Available: 10000 USDT"));

        // an order placed elsewhere shows once the account channel pushes
        Map<String, Object> order = new HashMap<>();
        order.put("pair", "BTC_USDT");
        order.put("order_side", 2);
        order.put("order_type", 2);
        order.put("price", "70000");
        order.put("amount", "0.1");
        boolean[] done = new boolean[1];
        // Placed through the HTTP client rather than the page, so the page learns of it only from
        // the push below.
        RxHttpV3.orderpendingPostV3("orderpending/trade", order).subscribe(answer -> done[0] = true);
        await(() -> done[0]);
        // An empty AccountData is fed straight into the provider as if the MARKET account channel
        // had pushed it; the page is expected to reload its open orders on that.
        AccountProvider.getInstance().onReceivedData(true, new AccountChannel(PushType.MARKET), new AccountData());
        await(() -> openOrders().size() == 4);
    }

    @Test
    public void pairTitleOpensTheSpotPairChoice() throws Exception {
        assertEquals("BTC/USDT", text(R.id.tv_trade_pair));
        page.requireView().findViewById(R.id.tv_trade_pair).performClick();
        // Robolectric records started activities instead of launching them, so the picker is built
        // from the intent the fragment started for a result.
        Intent started = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        ActivityController<TradeCoinOptionActivity> picker = Robolectric.buildActivity(TradeCoinOptionActivity.class, started).setup();
        ListView list = picker.get().findViewById(R.id.lv_trade_coin_option);
        // Waits for both pairs to load and for the current one to be checked.
        await(() -> list.getCount() == 2 && list.getCheckedItemPosition() >= 0);
        assertEquals("BTC/USDT", list.getItemAtPosition(list.getCheckedItemPosition()));

        // Clicks position 1 (id 1). The title is checked at once, but the balance is awaited
        // because it loads afterwards; it reads 0 for a coin alice does not hold.
        list.performItemClick(null, 1, 1);
        assertEquals("ETH/USDT", text(R.id.tv_trade_pair));
        await(() -> text(R.id.tv_symbol_balance).equals("Available: 0 ETH"));
        picker.destroy();
    }
}
