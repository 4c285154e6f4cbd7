/*
 * Opens MainActivity on the contracts tab and works the open-orders list of two contract pages:
 * index 0, whose orders can be edited, and index 1, whose orders cannot. It edits an order in
 * ModifyFutureOrderActivity, batch-cancels one side, cancels a single order, and follows the
 * records link to the finished orders. openOrders resets the trade guide state and sticky EventBus
 * events, reaches the page through the root fragment and its presenter, and stores it in page,
 * which records later reads. tearDown destroys the controller that openOrders sets. Row views come
 * from measuring and laying out lists by hand, and every server change is awaited through the
 * adapter's prices.
 */
package com.quavovex.module.trade.contract;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.OrderHistoryListActivity;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.MainActivityTest;
import com.quavovex.module.trade.contract.orders.ContractOrderHistoryListFragment;
import com.quavovex.module.trade.contract.orders.ModifyFutureOrderActivity;
import com.quavovex.module.trade.contract_u.UContractFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The contract page's open orders, their editing and batch cancel, and its records link, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContractPageOrdersTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /** The row at position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // Rows outside the laid-out 1000 by 2000 area would come back null from
        // findViewByPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> prices(RecyclerView list) {
        List<String> prices = new ArrayList<>();
        // Adapter items that are not orders are skipped, so the result holds only order prices, in
        // adapter order.
        for (Object item : ((MultiItemTypeAdapter<?>) list.getAdapter()).getDatas()) {
            if (item instanceof BaseCoinOrderBean) {
                prices.add(((BaseCoinOrderBean) item).price);
            }
        }
        return prices;
    }

    /**
     * Set by openOrders and destroyed in tearDown, so every test must call openOrders first.
     */
    private ActivityController<MainActivity> controller;

    /** Opens the contract pages and waits for the open orders of the page's root fragment. */
    private RecyclerView openOrders(int index, int rows) throws Exception {
        // Puts the trade guide state in a fixed form and clears sticky events left by earlier
        // tests, since the default EventBus lives for the whole process.
        SharedStatusUtils.setShowContractTradeGuideNotifyCount(1);
        ContractV3Fragment.Companion.setSIsShowingContractTradeGuideNotify(false);
        EventBus.getDefault().removeAllStickyEvents();
        controller = MainActivityTest.openOn(MainActivity.TAB_CONTRACTS);
        ContractRootFragment root = (ContractRootFragment) controller.get().getPage(MainActivity.TAB_CONTRACTS);
        ContractV3Fragment contract = root.getFragmentList().get(index);
        // The page fragment exists only after the contract fragment's view, so both are awaited
        // before the page is read.
        await(() -> contract.getView() != null && page(contract).getView() != null);
        page = page(contract);
        // The pending-orders fragment inside the page also appears later and is awaited
        // separately.
        await(() -> page.getPendModel().mFragment.getView() != null);
        RecyclerView list = page.getPendModel().mFragment.requireView().findViewById(R.id.coin_recycler);
        await(() -> prices(list).size() == rows);
        return list;
    }

    /**
     * Kept as a field so records clicks the records link of the page this test opened.
     */
    private UContractFragment page;

    private static UContractFragment page(ContractV3Fragment contract) {
        return contract.getMContractRootPresenter().getRootFragment();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** The finished orders the page's records link shows. */
    private List<String> records(int rows) throws Exception {
        // The click only records an intent; the records activity is then built from it by hand.
        page.requireView().findViewById(R.id.tv_contract_records).performClick();
        ActivityController<OrderHistoryListActivity> records = Robolectric.buildActivity(OrderHistoryListActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        // The history list is the first fragment of the records activity.
        ContractOrderHistoryListFragment history = (ContractOrderHistoryListFragment) records.get().getSupportFragmentManager().getFragments().get(0);
        await(() -> history.recyclerView.getAdapter().getItemCount() == rows);
        List<String> finished = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            finished.add(((TextView) row(history.recyclerView, i).findViewById(R.id.tv_price)).getText().toString());
        }
        // Destroyed here because it is created on each call and tearDown does not hold it.
        records.destroy();
        return finished;
    }

    @Test
    public void uPageListsEditsAndBatchCancelsItsOrdersAndOpensTheFinishedOnes() throws Exception {
        RecyclerView list = openOrders(0, 3);
        AppCompatActivity activity = controller.get();
        // alice's open U-margined orders, newest first: close long, open short, open long
        assertEquals(List.of("61000", "62000", "58000"), prices(list));

        // edit the close-long order: its amount box starts with the order's USDT value
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        // The edit click starts ModifyFutureOrderActivity with the order in its intent, and that
        // activity is built by hand from it.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ActivityController<ModifyFutureOrderActivity> modify = Robolectric.buildActivity(ModifyFutureOrderActivity.class, edit).setup();
        EditText amount = modify.get().findViewById(R.id.orderAmountView);
        assertEquals("1830000", amount.getText().toString());
        ((EditText) modify.get().findViewById(R.id.orderPriceView)).setText("60500");
        modify.get().findViewById(R.id.modifyButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the edit screen to finish covers the round trip started by the confirm.
        await(modify.get()::isFinishing);
        modify.destroy();
        // Pausing and resuming the main activity makes the list reload with the new price.
        controller.pause().resume();
        // The edited order keeps its place in the list, now at 60500.
        await(() -> prices(list).equals(List.of("60500", "62000", "58000")));

        // batch cancel, choosing the open-short orders
        page.getPendModel().mFragment.requireView().findViewById(R.id.tv_batch_cancel).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_chose) != null);
        RecyclerView sides = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_chose);
        // all 3, open long 1, open short 1, close long 1
        assertEquals(4, sides.getAdapter().getItemCount());
        // Row 2 is the open-short choice, which holds one order according to the counts above.
        row(sides, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Only the 62000 open-short order is removed.
        await(() -> prices(list).equals(List.of("60500", "58000")));

        // the records link: the finished U-margined orders of every pair
        assertTrue(records(4).containsAll(List.of("62000", "61000", "60000", "3000")));
    }

    @Test
    public void coinPageListsItsOrdersWithoutEditingAndCancelsOneIntoItsRecords() throws Exception {
        // Index 1 is the second contract page, which starts with two open orders.
        RecyclerView list = openOrders(1, 2);
        assertEquals(List.of("59500", "58500"), prices(list));
        View first = row(list, 0);
        // The edit view is there but hidden, so orders on this page cannot be edited.
        assertEquals(View.GONE, first.findViewById(R.id.tv_edit).getVisibility());
        first.findViewById(R.id.tv_cancel).performClick();
        await(() -> prices(list).equals(List.of("58500")));
        // The cancelled 59500 order is the only record the link then lists.
        assertEquals(List.of("59500"), records(1));
    }
}
