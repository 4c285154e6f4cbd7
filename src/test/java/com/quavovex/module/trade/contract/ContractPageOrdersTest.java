package com.quavovex.module.trade.contract;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.OrderHistoryListActivity;
import com.quavovex.module.trade.contract.orders.ContractOrderHistoryListFragment;
import com.quavovex.module.trade.contract.orders.ModifyFutureOrderActivity;
import com.quavovex.module.trade.contract_u.UContractFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.greenrobot.eventbus.EventBus;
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> prices(RecyclerView list) {
        List<String> prices = new ArrayList<>();
        for (Object item : ((MultiItemTypeAdapter<?>) list.getAdapter()).getDatas()) {
            if (item instanceof BaseCoinOrderBean) {
                prices.add(((BaseCoinOrderBean) item).price);
            }
        }
        return prices;
    }

    @Test
    public void uPageListsEditsAndBatchCancelsItsOrdersAndOpensTheFinishedOnes() throws Exception {
        SharedStatusUtils.setShowContractTradeGuideNotifyCount(1);
        ContractV3Fragment.Companion.setSIsShowingContractTradeGuideNotify(false);
        EventBus.getDefault().removeAllStickyEvents();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        ContractRootFragment root = new ContractRootFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, root).commitNow();
        ContractV3Fragment uPage = root.getFragmentList().get(0);
        await(() -> uPage.getView() != null && uPage.getMUsdtPresenter().getRootFragment().getView() != null);
        UContractFragment page = uPage.getMUsdtPresenter().getRootFragment();
        RecyclerView[] list = new RecyclerView[1];
        await(() -> page.getPendModel().mFragment.getView() != null
                && (list[0] = page.getPendModel().mFragment.requireView().findViewById(R.id.coin_recycler)) != null
                && prices(list[0]).size() == 3);
        // alice's open U-margined orders, newest first: close long, open short, open long
        assertEquals(List.of("61000", "62000", "58000"), prices(list[0]));

        // edit the close-long order: its amount box starts with the order's USDT value
        row(list[0], 0).findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ActivityController<ModifyFutureOrderActivity> modify = Robolectric.buildActivity(ModifyFutureOrderActivity.class, edit).setup();
        EditText amount = modify.get().findViewById(R.id.orderAmountView);
        assertEquals("1830000", amount.getText().toString());
        ((EditText) modify.get().findViewById(R.id.orderPriceView)).setText("60500");
        modify.get().findViewById(R.id.modifyButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(modify.get()::isFinishing);
        modify.destroy();
        controller.pause().resume();
        await(() -> prices(list[0]).equals(List.of("60500", "62000", "58000")));

        // batch cancel, choosing the open-short orders
        page.getPendModel().mFragment.requireView().findViewById(R.id.tv_batch_cancel).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_chose) != null);
        RecyclerView sides = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_chose);
        // all 3, open long 1, open short 1, close long 1
        assertEquals(4, sides.getAdapter().getItemCount());
        row(sides, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> prices(list[0]).equals(List.of("60500", "58000")));

        // the records link: the finished U-margined orders of every pair
        page.requireView().findViewById(R.id.tv_contract_records).performClick();
        ActivityController<OrderHistoryListActivity> records = Robolectric.buildActivity(OrderHistoryListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ContractOrderHistoryListFragment history = (ContractOrderHistoryListFragment) records.get().getSupportFragmentManager().getFragments().get(0);
        await(() -> history.recyclerView.getAdapter().getItemCount() == 4);
        List<String> finished = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            finished.add(((android.widget.TextView) row(history.recyclerView, i).findViewById(R.id.tv_price)).getText().toString());
        }
        assertTrue(finished.containsAll(List.of("62000", "61000", "60000", "3000")));
        records.destroy();
        controller.destroy();
    }
}
