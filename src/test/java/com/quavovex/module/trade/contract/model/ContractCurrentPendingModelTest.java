/*
 * Tests of the open-order list models for U-margined and coin-margined contracts, run against the
 * server held by StandInRule and signed in as alice. Each test reads the model's page list once
 * through getMPageBean().getMData() and keeps asserting on that same object, so the models must
 * change it in place. Cancels go through a MultiItemTypeAdapter built over that list after
 * initData(adapter), with one bound row, so the click handler on tv_cancel is the one the model
 * set up.
 */
package com.quavovex.module.trade.contract.model;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.module.trade.contract_u.model.UContractCurrentPendingModel;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.datasrc.DataContextApplication;
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean;
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** The open contract order lists against the API stand-in: load, cancel a row, cancel all, pushed orders. */
@RunWith(RobolectricTestRunner.class)
public class ContractCurrentPendingModelTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void uOrdersCancelOneThenAll() throws Exception {
        UContractCurrentPendingModel model = new UContractCurrentPendingModel(activity, "open");
        FrameLayout top = new FrameLayout(activity);
        model.setTopView(top);
        List<Object> rows = model.getMPageBean().getMData();
        model.onRefresh();
        // onRefresh loads from the server, and the first load holds three open orders.
        await(() -> rows.size() == 3);
        assertEquals(View.VISIBLE, model.getTv_batch_cancel().getVisibility());

        MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<>(activity, rows);
        model.initData(adapter);
        // Creating and binding one holder for row 0 gives a clickable tv_cancel without laying out
        // a RecyclerView.
        ViewHolder holder = adapter.createViewHolder(top, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // Read before the click, since the row leaves the list once the cancel completes.
        String cancelled = ((BaseCoinOrderBean) rows.get(0)).id;
        holder.getView(R.id.tv_cancel).performClick();
        await(() -> rows.size() == 2);
        model.onRefresh();
        // A reload from the server that no longer holds the id shows the cancel reached the
        // server, not only the local list.
        await(() -> model.getMPageBean().getPage() == 1 && rows.size() == 2);
        for (Object row : rows) {
            assertTrue(!((BaseCoinOrderBean) row).id.equals(cancelled));
        }

        model.getTv_batch_cancel().performClick();
        BatchConfirmTipDialog dialog = model.getMBatchConfirmTipDialog();
        // The dialog's first choice entry must report a count of 2, the orders still open, before
        // OK is pressed.
        await(() -> dialog.getMChooseAdapter().getItemCount() > 0 && dialog.getMChooseAdapter().getDatas().get(0).getCount() == 2);
        dialog.getBtnOk().performClick();
        await(rows::isEmpty);
        // With no rows left, the batch-cancel button is hidden again.
        assertEquals(View.GONE, model.getTv_batch_cancel().getVisibility());
    }

    @Test
    public void coinOrdersOfThePairMarkPricesAndFollowPushes() throws Exception {
        CoinCurrentPendingModel model = new CoinCurrentPendingModel(activity, "open");
        List<Object> rows = model.getMPageBean().getMData();
        // Set before registChanel, which loads the "BTC_USD" rows itself with no onRefresh call.
        model.setOnlyCurrent(true);
        model.registChanel("BTC_USD");
        await(() -> rows.size() == 2);
        // The app-wide cCoin_Dots has as many entries as there are rows: 2 and 2 here, then 1 and
        // 1 after the pushes.
        assertEquals(2, DataContextApplication.getInstance().cCoin_Dots.size());

        BaseCoinOrderBean filled = new BaseCoinOrderBean();
        ((BaseCoinOrderBean) rows.get(0)).copyToBean(filled);
        // A copy is changed, so the listed bean keeps its old status until the callback. Status 3
        // on a listed id removes that row and its dot.
        filled.status = 3;
        model.callback(filled);
        BaseCoinOrderBean other = new BaseCoinOrderBean();
        other.id = "x";
        other.pair = "ETH_USD";
        other.status = 1;
        // A pushed order for another pair with status 1 is not added while only the current pair
        // is shown, so the count ends at 1, not 2.
        model.callback(other);
        assertEquals(1, rows.size());
        assertEquals(1, DataContextApplication.getInstance().cCoin_Dots.size());
    }

    @Test
    public void failedCancelsAndListsEndInTheFailedStateWithNoUndeliveredError() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        // Collects errors that RxJava cannot hand to any subscriber; the failed calls after the
        // server stops must produce none.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            CPendModel<?>[] models = {new UContractCurrentPendingModel(activity, "open"), new CoinCurrentPendingModel(activity, "open")};
            for (CPendModel<?> model : models) {
                model.onRefresh();
                // Both lists load while the server is still up, so each has a row to cancel.
                await(() -> !model.getMPageBean().getMData().isEmpty());
            }
            // From here on, every request to the server fails.
            standIn.api.stop();
            for (CPendModel<?> model : models) {
                MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<>(activity, model.getMPageBean().getMData());
                model.initData(adapter);
                ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
                adapter.bindViewHolder(holder, 0);
                holder.getView(R.id.tv_cancel).performClick();
                await(() -> activity.getString(R.string.toast_server_busy).equals(ShadowToast.getTextOfLatestToast()));
                // Without this reset, the next model's wait would already pass on the toast left
                // by the first model.
                ShadowToast.reset();
                model.onRefresh();
                await(() -> model.getMPageBean().getStatus() == BaseChildFragmengModel.PageBean.status_fail, 10);
            }
            assertTrue(undelivered.isEmpty());
        } finally {
            // RxJava's error handler is global to the process, so the default handler is put back
            // even if an assert failed.
            RxJavaPlugins.reset();
        }
    }
}
