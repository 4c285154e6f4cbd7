package com.quavovex.module.trade.contract.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog;
import com.quavovex.module.trade.contract_u.model.UContractCurrentPendingModel;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.datasrc.DataContextApplication;
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The open contract order lists against the API stand-in: load, cancel a row, cancel all, pushed orders. */
@RunWith(RobolectricTestRunner.class)
public class ContractCurrentPendingModelTest {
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

    @Test
    public void uOrdersCancelOneThenAll() throws Exception {
        UContractCurrentPendingModel model = new UContractCurrentPendingModel(activity, "open");
        FrameLayout top = new FrameLayout(activity);
        model.setTopView(top);
        List<Object> rows = model.getMPageBean().getMData();
        model.onRefresh();
        waitFor(() -> rows.size() == 3);
        assertEquals(View.VISIBLE, model.getTv_batch_cancel().getVisibility());

        MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<>(activity, rows);
        model.initData(adapter);
        ViewHolder holder = adapter.createViewHolder(top, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        String cancelled = ((BaseCoinOrderBean) rows.get(0)).id;
        holder.getView(R.id.tv_cancel).performClick();
        waitFor(() -> rows.size() == 2);
        model.onRefresh();
        waitFor(() -> model.getMPageBean().getPage() == 1 && rows.size() == 2);
        for (Object row : rows) {
            assertTrue(!((BaseCoinOrderBean) row).id.equals(cancelled));
        }

        model.getTv_batch_cancel().performClick();
        BatchConfirmTipDialog dialog = model.getMBatchConfirmTipDialog();
        waitFor(() -> dialog.getMAccountAdapter().getItemCount() > 0 && dialog.getMAccountAdapter().getDatas().get(0).getCount() == 2);
        dialog.getBtnOk().performClick();
        waitFor(rows::isEmpty);
        assertEquals(View.GONE, model.getTv_batch_cancel().getVisibility());
    }

    @Test
    public void coinOrdersOfThePairMarkPricesAndFollowPushes() throws Exception {
        CoinCurrentPendingModel model = new CoinCurrentPendingModel(activity, "open");
        List<Object> rows = model.getMPageBean().getMData();
        model.setOnlyCurrent(true);
        model.registChanel("BTC_USD");
        waitFor(() -> rows.size() == 2);
        assertEquals(2, DataContextApplication.getInstance().cCoin_Dots.size());

        BaseCoinOrderBean filled = new BaseCoinOrderBean();
        ((BaseCoinOrderBean) rows.get(0)).copyToBean(filled);
        filled.status = 3;
        model.callback(filled);
        BaseCoinOrderBean other = new BaseCoinOrderBean();
        other.id = "x";
        other.pair = "ETH_USD";
        other.status = 1;
        model.callback(other);
        assertEquals(1, rows.size());
        assertEquals(1, DataContextApplication.getInstance().cCoin_Dots.size());
    }
}
