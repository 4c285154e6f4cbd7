/*
 * Exercises the private bank's product pages inside a bare AppCompatActivity host, with products
 * served from the rule's API state. show adds a fragment, commits synchronously and lays out the
 * window. names flattens the adapter rows into one string, so a whole list state compares in a
 * single assertion. The tests cover folding, the filter dialog and a refresh after the API data
 * changes. They also cover the empty and failed states with a retry after the API restarts, search
 * by text, and the wrapping of the tag grid.
 */
package com.quavovex.module.fund.privatebank;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quavovex.module.fund.R;
import com.quavovex.module.fund.bean.ProductCommandBeanV2;
import com.quavovex.module.fund.privatebank.concise.ConciseProductModel;
import com.quavovex.module.fund.privatebank.concise.ProductAllFragment;
import com.quavovex.module.fund.privatebank.widget.ProductTagGridWidget;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.quavovex.www.quavovex_library.widget.fragment.RefresChildFragmeng;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The private bank's product list and tags, the products from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private AppCompatActivity host;

    @Before
    public void start() throws Exception {
        // A fresh host per test, so a fragment from one test never stays in another test's content
        // view.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void show(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists on return and
        // layout can measure it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout();
    }

    private void layout() {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String names(List<Object> rows) {
        StringBuilder names = new StringBuilder();
        for (Object row : rows) {
            // A product row gives its name and any other row its own text, each followed by a
            // semicolon; a USDT Flexible product followed by a false flag row reads USDT
            // Flexible;false;.
            names.append(row instanceof ProductCommandBeanV2 ? ((ProductCommandBeanV2) row).name : row).append(';');
        }
        return names.toString();
    }

    @Test
    public void allProductsFoldUnfoldFilterAndRefresh() throws Exception {
        ProductAllFragment all = (ProductAllFragment) ProductAllFragment.Companion.instance();
        show(all);
        RefresChildFragmeng list = (RefresChildFragmeng) all.getMProductModel().getmFragment();
        List<Object> rows = list.getAdapter().getDatas();
        await(() -> rows.size() > 1);
        // folded: BTC 90 days is over and can't be applied for
        assertEquals("USDT Flexible;USDT 30 days;ETH 60 days;false;", names(rows));
        assertFalse(list.isPageChangeFresh());
        // Laid out again now that the rows have loaded, so the fold control has a place in the
        // window before its parent is tapped.
        layout();
        ((View) all.requireView().findViewById(R.id.tv_open_more).getParent()).performClick();
        // Unfolding brings back BTC 90 days and turns the last row from false to true.
        assertEquals("USDT Flexible;USDT 30 days;BTC 90 days;ETH 60 days;true;", names(rows));

        all.requireView().findViewById(R.id.img_menu_filter).performClick();
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(com.quavovex.www.quavovex_library.R.id.ll_bottom_choose_items);
        choices.getChildAt(2).performClick(); // flexible
        assertEquals("USDT Flexible;true;", names(rows));

        // Setting crType to 1 on the second product in the API state lets it pass the flexible
        // filter, so after the refresh USDT 30 days joins the list while the filter stays applied.
        standIn.api.state.products.get(1).put("crType", 1);
        list.onLodingRefres();
        await(() -> rows.size() > 2);
        assertEquals("USDT Flexible;USDT 30 days;true;", names(rows));

        all.requireView().findViewById(R.id.img_menu_search).performClick();
        assertEquals(ConcisePBankProductSearchActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListShowsEmptyAndFailedStatesAndRetries() throws Exception {
        standIn.api.state.products.clear();
        ConciseProductModel model = new ConciseProductModel(host);
        RefresChildFragmeng list = (RefresChildFragmeng) model.getmFragment();
        show(list);
        // A status other than 0 marks that the empty load has answered.
        await(() -> model.getMPageBean().getStatus() != 0);
        layout();
        TextView empty = list.requireView().findViewById(com.quavovex.www.quavovex_library.R.id.tv_empty);
        assertEquals(host.getString(R.string.lab_no_product), empty.getText().toString());

        // Enabled before the failing refresh, whose fail status is then expected to bring up
        // tv_state_retry.
        model.getMPageBean().setUseStatefulLayout(true);
        standIn.api.stop();
        list.onLodingRefres();
        await(() -> model.getMPageBean().getStatus() == ConciseProductModel.PageBean.status_fail);
        View retry = list.requireView().findViewById(com.quavovex.www.quavovex_library.R.id.tv_state_retry);
        assertNotNull(retry);

        // A new API is started and its url is saved as the dynamic domain so the retry's request
        // reaches it; the assignment replaces the rule's stopped instance.
        standIn.api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(standIn.api.url());
        retry.performClick();
        // All four products arrive, and the retry view is gone from the fragment's tree.
        await(() -> list.getAdapter().getDatas().size() == 4);
        assertNull(list.requireView().findViewById(com.quavovex.www.quavovex_library.R.id.tv_state_retry));
    }

    @Test
    public void productSearchFindsByCoinOrName() throws Exception {
        ConcisePBankProductSearchActivity search = Robolectric.buildActivity(ConcisePBankProductSearchActivity.class).setup().get();
        RefresChildFragmeng list = (RefresChildFragmeng) search.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_child);
        List<Object> rows = list.getAdapter().getDatas();
        // a pull-down, since the page drops an answer that lands before its window shows
        list.onRefres();
        await(() -> rows.size() == 4);
        EditText text = search.findViewById(R.id.search_edit);
        // A lowercase eth still finds ETH 60 days, so the match ignores case.
        text.setText("eth");
        assertEquals("ETH 60 days;", names(rows));
        // days followed by a space matches all three names that end in days, so the trailing space
        // is not counted; the blank query below gives back all four rows.
        text.setText("days ");
        assertEquals("USDT 30 days;BTC 90 days;ETH 60 days;", names(rows));
        text.setText(" ");
        assertEquals(4, rows.size());
    }

    @Test
    public void tagGridWrapsItsTagsIntoRows() {
        ProductTagGridWidget tags = new ProductTagGridWidget(host, null);
        tags.initData(Arrays.asList("Flexible", "Low risk", "New users", "Hot", "Limited"));
        // At 60 pixels wide only a few tags fit on a row; the height is AT_MOST 400 so the grid
        // picks its own height, and layout then uses that measured height.
        tags.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 60, tags.getMeasuredHeight());
        assertEquals(5, tags.getChildCount());
        assertEquals("Flexible", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(0, tags.getChildAt(0).getTop());
        assertEquals(tags.getChildAt(0).getTop(), tags.getChildAt(1).getTop());
        assertTrue(tags.getChildAt(4).getTop() > tags.getChildAt(0).getTop());
    }
}
