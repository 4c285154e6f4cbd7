/*
 * Opens the whole record activity under Robolectric and walks its three tabs, waiting on each tab
 * fragment's adapter for the open, finished and filled orders. It then checks which activity the
 * title bar's menu starts. The tab fragments are read from the activity's presenter, so the test
 * uses the same instances the pager shows.
 */
package com.quavovex.module.trade.activity.pend.v2;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.activity.OrderHistoryListActivity;
import com.quavovex.module.trade.transaction.pending.OrderHistoryListFragment;
import com.quavovex.www.quavovex.StandInRule;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The spot order records screen, signed in as alice (3 open, 2 finished, 1 filled seeded orders). */
@RunWith(RobolectricTestRunner.class)
public class PendRecordActivityTest {
    /**
     * Signs in the account whose orders give the counts asserted below.
     */
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /**
     * Reads the adapter's data rather than laid-out views, so the count does not depend on layout.
     */
    private static List<Object> rows(Fragment fragment) {
        XRecyclerView list = fragment.requireView().findViewById(R.id.pending_recyclerview);
        return ((MultiItemTypeAdapter<Object>) list.getAdapter()).getDatas();
    }

    @Test
    public void tabsListOpenFinishedAndFilledOrders() throws Exception {
        PendRecordActivity page = Robolectric.buildActivity(PendRecordActivity.class).setup().get();
        List<? extends Fragment> pages = page.mRecord.getFList();
        // The first tab loads on start, so no tab is selected before waiting on it.
        await(() -> rows(pages.get(0)).size() == 3);

        TabLayout tabs = page.findViewById(R.id.tab_record);
        tabs.getTabAt(1).select();
        // Waits for visibility as well as rows, so the count is read from the tab actually shown
        // after the switch.
        await(() -> pages.get(1).isVisible() && rows(pages.get(1)).size() == 2);
        tabs.getTabAt(2).select();
        OrderHistoryListFragment filled = (OrderHistoryListFragment) pages.get(2);
        await(() -> filled.adapterDatas != null && filled.adapterDatas.size() == 1);
        assertEquals("BTC_USDT", filled.adapterDatas.get(0).pair);

        // the title bar's menu goes to the open orders' page, which opens the filled orders
        page.findViewById(R.id.nav_menu_text).performClick();
        // Robolectric records the started intent instead of launching it, and the target class is
        // compared by name.
        assertEquals(OrderHistoryListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
