/*
 * Drives the spot open-orders fragment and the record tabs through Robolectric against the API
 * served by StandInRule. Assertions are made both on rows on screen and on the rule's server-side
 * state. Each test hosts fragments in a bare AppCompatActivity built in setUp, then polls with
 * await until asynchronous answers land in the list adapter. The helpers show, rows and openOrders
 * are shared; openOrders waits for the three open orders, so every test that calls it starts from
 * that count. The paths covered are batch cancel, single cancel, side and type filters, paging,
 * and coin filtering of filled orders.
 */
package com.quavovex.module.trade.activity.pend;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.model.TokenCurrentPendPresenter;
import com.quavovex.module.trade.activity.pend.v2.PendRecordPresenter;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.module.trade.bean.PendOrderBean;
import com.quavovex.module.trade.transaction.pending.OrderHistoryListFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The spot order records against the API stand-in, signed in as alice (her seeded orders). */
@RunWith(RobolectricTestRunner.class)
public class PendOrdersTest {
    /**
     * Signs the named account in before each test, so requests carry its session and see its
     * orders.
     */
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    /**
     * Host for every fragment under test; it is rebuilt for each test, so no fragment carries over
     * from one test to the next.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * commitNow makes the fragment's view exist by the time this returns, so callers can call
     * requireView at once; a plain commit would leave the add pending.
     */
    private <T extends Fragment> T show(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Reads the adapter's backing list, not the laid-out children, so counts include rows that
     * would be off screen. The cast relies on the list being fed by a MultiItemTypeAdapter.
     */
    private static List<Object> rows(Fragment fragment) {
        XRecyclerView list = fragment.requireView().findViewById(R.id.pending_recyclerview);
        return ((MultiItemTypeAdapter<Object>) list.getAdapter()).getDatas();
    }

    private PendindBatchFragment openOrders() throws InterruptedException {
        PendindBatchFragment fragment = show(PendindBatchFragment.Companion.getInstance("", 2, TradeEnumType.AccountType.TOKEN.getFlag()));
        // Three is the number of open orders the account starts with; waiting for it also means
        // the first page has loaded before the caller acts.
        await(() -> rows(fragment).size() == 3);
        return fragment;
    }

    @Test
    public void batchCancelCountsThenCancelsAndReportsWhatWasCancelled() throws Exception {
        PendindBatchFragment fragment = openOrders();
        View batch = fragment.requireView().findViewById(R.id.tv_batch_cancel);
        assertEquals(View.VISIBLE, batch.getVisibility());

        // After this click, the dialog's choices fill only once the orders are counted per side,
        // hence the wait on its adapter.
        batch.performClick();
        // The dialog is reached through the presenter, so this cast depends on the fragment using
        // TokenCurrentPendPresenter.
        BatchConfirmTipDialog confirm = ((TokenCurrentPendPresenter) fragment.mBasePendPresenter).getMBatchConfirmTipDialog();
        await(() -> confirm.getMChooseAdapter().getItemCount() == 3);
        // all 3 (preselected), buy 2, sell 1
        List<BatchConfirmTipDialog.BatchBean> choices = confirm.getMChooseAdapter().getDatas();
        assertEquals(3, choices.get(0).getCount());
        assertEquals(2, choices.get(1).getCount());
        assertEquals(1, choices.get(2).getCount());

        // Confirming with the preselected all-orders choice sends the batch cancel for all three
        // orders.
        confirm.getBtnOk().performClick();
        // Waits both for the result dialog to exist and for its tip text to be filled, since the
        // dialog can be found before its text is set.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip)).getText().length() > 0);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip);
        assertEquals("3 spot orders cancelled", tip.getText().toString());
        // the confirm refreshes the list 500 ms later: nothing is open any more
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        await(() -> rows(fragment).isEmpty());
        // The batch button hides once no open order is left.
        assertEquals(View.GONE, batch.getVisibility());
    }

    @Test
    public void cancelOneOrderRemovesItFromTheOpenList() throws Exception {
        PendindBatchFragment fragment = openOrders();
        PendOrderBean first = (PendOrderBean) rows(fragment).get(0);
        XRecyclerView list = fragment.requireView().findViewById(R.id.pending_recyclerview);
        // A RecyclerView creates no child views until it is measured and laid out, so row views
        // are forced here at 480 by 800 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // the first row's cancel (the list's first child is its refresh header)
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a cancel view return null here and are skipped.
            View cancel = list.getChildAt(i).findViewById(R.id.tv_cancel);
            if (cancel != null) {
                cancel.performClick();
                break;
            }
        }
        // One row fewer shows that the cancel reached the server and the list reloaded.
        await(() -> rows(fragment).size() == 2);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // Checks by id rather than by position, since the remaining rows move up.
        for (Object row : rows(fragment)) {
            assertFalse(first.id.equals(((PendOrderBean) row).id));
        }
    }

    @Test
    public void sideFilterAndOrderTypeNarrowTheList() throws Exception {
        PendindBatchFragment fragment = openOrders();
        // Opens the side filter popup; its menu is then read back from Robolectric's record of the
        // latest popup menu.
        fragment.requireView().findViewById(R.id.tv_filter).performClick();
        ShadowPopupMenu.getLatestPopupMenu();
        // Calls the click listener directly with the third menu item, which the assertions below
        // show to be Sell: one row with order_side 2, and the label reading Sell.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2));
        await(() -> rows(fragment).size() == 1);
        assertEquals(2, ((PendOrderBean) rows(fragment).get(0)).order_side);
        assertEquals("Sell", ((TextView) fragment.requireView().findViewById(R.id.tv_filter)).getText().toString());

        // The type filter applies on top of the side filter, so the row left must match both.
        fragment.requireView().findViewById(R.id.tv_pend_type).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(1));
        // the one open plan order sells
        await(() -> rows(fragment).size() == 1 && ((PendOrderBean) rows(fragment).get(0)).order_type == 4);
        assertEquals("Plan order", ((TextView) fragment.requireView().findViewById(R.id.tv_pend_type)).getText().toString());
    }

    @Test
    public void recordTabsListFinishedAndFilledOrders() throws Exception {
        // A one-element array lets the lambda write a value, since Java lambdas can only capture
        // effectively final locals.
        Boolean[] pulled = new Boolean[1];
        // Builds the record presenter on its own, without its activity; getFList holds its three
        // tab fragments.
        PendRecordPresenter record = new PendRecordPresenter("", 2, TradeEnumType.AccountType.TOKEN.getFlag(), "Spot", data -> pulled[0] = data);
        assertEquals("Spot", record.getIcon());
        assertEquals(3, record.getFList().size());

        // Index 1 is the finished-orders tab; it uses the same pending_recyclerview id, so rows
        // works on it too.
        PendindHistoryFragmentNew history = show((PendindHistoryFragmentNew) record.getFList().get(1));
        await(() -> rows(history).size() == 2);

        OrderHistoryListFragment filled = show((OrderHistoryListFragment) record.getFList().get(2));
        // adapterDatas stays null until the first answer arrives, so the null check must come
        // before the size check.
        await(() -> filled.adapterDatas != null && filled.adapterDatas.size() == 1);
        assertEquals("BTC_USDT", filled.adapterDatas.get(0).pair);
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // 18 more open limit orders: 21 in all, one more than a page
        int[] placed = new int[1];
        // One order body is reused for all 18 posts, and each post creates a new open order from
        // it.
        Map<String, Object> order = new HashMap<>();
        order.put("pair", "BTC_USDT");
        order.put("order_side", 1);
        order.put("order_type", 2);
        order.put("price", "100");
        order.put("amount", "0.01");
        for (int i = 0; i < 18; i++) {
            // Each answer bumps the counter; the counter is an array so the lambda can change it.
            RxHttpV3.orderpendingPostV3("orderpending/trade", order).subscribe(answer -> placed[0]++);
        }
        // Waits for all 18 posts before opening the list, so the first page cannot miss any of
        // them.
        await(() -> placed[0] == 18);
        PendindBatchFragment fragment = show(PendindBatchFragment.Companion.getInstance("", 2, TradeEnumType.AccountType.TOKEN.getFlag()));
        // The first page stops at 20 of the 21 orders.
        await(() -> rows(fragment).size() == 20);
        // Calls the presenter's load-more directly instead of scrolling, which requests the next
        // page.
        fragment.mBasePendPresenter.onLoadMore();
        await(() -> rows(fragment).size() == 21);
        // The appended row at index 20 has price 58000, not the 100 of the orders just posted, so
        // the posted orders sort ahead of it.
        assertEquals("58000", ((PendOrderBean) rows(fragment).get(20)).price);
    }

    @Test
    public void filledOrdersFilterByCoin() throws Exception {
        PendRecordPresenter record = new PendRecordPresenter("", 2, TradeEnumType.AccountType.TOKEN.getFlag(), "Spot", data -> { });
        OrderHistoryListFragment filled = show((OrderHistoryListFragment) record.getFList().get(2));
        await(() -> filled.adapterDatas != null && filled.adapterDatas.size() == 1);
        TextView label = filled.requireView().findViewById(R.id.tv_filter_coin);
        for (String coin : new String[]{"ETH", "BTC"}) {
            // Opens the coin filter popup first, so the coin delivered next has a popup to fill.
            filled.showFilterView(label);
            // Passes the coin straight to the fragment, as if another activity had returned it,
            // with the request code the fragment handles.
            filled.onActivityResult(234, Activity.RESULT_OK, new Intent().putExtra("symbol", coin));
            // The popup is found through the application shadow, which records the latest
            // PopupWindow shown.
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
            // The label is set to the coin plus /All as soon as confirm is clicked, before the
            // reload ends.
            assertEquals(coin + "/All", label.getText().toString());
            // The only filled order is BTC_USDT, so ETH lists none and BTC lists it again.
            int expected = coin.equals("BTC") ? 1 : 0;
            await(() -> filled.adapterDatas.size() == expected);
        }
    }

    @Test
    public void aFilterConfirmedWhileAPageLoadsListsTheNewFilter() throws Exception {
        PendRecordPresenter record = new PendRecordPresenter("", 2, TradeEnumType.AccountType.TOKEN.getFlag(), "Spot", data -> { });
        OrderHistoryListFragment filled = show((OrderHistoryListFragment) record.getFList().get(2));
        await(() -> filled.adapterDatas != null && filled.adapterDatas.size() == 1);
        // a reload of the BTC row is on its way when ETH is confirmed
        filled.swipflush();
        filled.showFilterView(filled.requireView().findViewById(R.id.tv_filter_coin));
        filled.onActivityResult(234, Activity.RESULT_OK, new Intent().putExtra("symbol", "ETH"));
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        // The list must end empty for ETH even though a BTC reload was under way.
        await(() -> filled.adapterDatas.isEmpty(), 10);
        // Runs delayed main-thread work for another 500 ms, giving a late answer to the earlier
        // reload time to land.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Still empty after that time, so the late BTC answer did not replace the ETH result.
        assertEquals(0, filled.adapterDatas.size());
    }
}
