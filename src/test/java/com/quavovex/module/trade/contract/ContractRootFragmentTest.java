/*
 * Robolectric tests of the contract root screen: its two margin tabs and their pages, the
 * account-type switch, the push message bar and its first-run guide, pair changes sent through the
 * default EventBus, and the coin menu's links to the fund screens. Each test begins with the fresh
 * activity and cleared sticky events from setUp. Each test adds its fragment through open, which
 * commits at once and then moves the main looper 300 ms forward, so posted work has run before the
 * asserts. Several checks read companion (process-wide) flags of ContractRootFragment and
 * ContractV3Fragment, so setUp puts them in a known state first.
 */
package com.quavovex.module.trade.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavovex.module.fund.assettransfer.AssetTransferActivityNew;
import com.quavovex.module.fund.rowcoinoption.ROWCoinOptionActivity;
import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.eventbus.ContractPairChangeEvent;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType;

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

@RunWith(RobolectricTestRunner.class)
public class ContractRootFragmentTest {
    @Rule
    public final StandInRule standIn = new StandInRule();
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // the first-run guide was seen, so the push bar may show
        SharedStatusUtils.setShowContractTradeGuideNotifyCount(1);
        // Reset here because a companion property keeps its value from one test to the next in the
        // same process.
        ContractV3Fragment.Companion.setSIsShowingContractTradeGuideNotify(false);
        // Sticky events stay in the default EventBus between tests, and EventBus hands a sticky
        // event to a sticky subscriber as soon as it registers, so a pair change left by an
        // earlier test could reach a new page.
        EventBus.getDefault().removeAllStickyEvents();
        // setup() takes the activity through create, start and resume, so fragments that open adds
        // reach the resumed state.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    /** The pages leave the shared EventBus. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Adds the fragment over the activity's content view with commitNow, so the view exists on
     * return; commit would only queue the transaction. Returns the same fragment so a test can
     * create and open it in one expression.
     */
    private <T extends Fragment> T open(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Robolectric's paused main looper runs delayed tasks only when its clock moves; 300 ms
        // lets short delays posted while the view was built run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return fragment;
    }

    /**
     * Reads a page's pair label; requireView throws IllegalStateException while the page has no
     * view, so call it only on opened pages.
     */
    private static String pairTitle(Fragment page) {
        return ((TextView) page.requireView().findViewById(R.id.tv_trade_pair)).getText().toString();
    }

    @Test
    public void showsTheUAndCoinMarginedPages() {
        ContractRootFragment root = open(new ContractRootFragment());
        TabLayout tabs = root.requireView().findViewById(R.id.tab_layout);
        // The same index is used for a tab's text and a page's pair: index 0 reads U-margined and
        // BTC/USDT, index 1 Coin-margined and BTC/USD.
        assertEquals(2, tabs.getTabCount());
        assertEquals("U-margined", tabs.getTabAt(0).getText());
        assertEquals("Coin-margined", tabs.getTabAt(1).getText());
        assertEquals("BTC/USDT", pairTitle(root.getFragmentList().get(0)));
        assertEquals("BTC/USD", pairTitle(root.getFragmentList().get(1)));
    }

    @Test
    public void selectTokenPicksThePageOfTheAccountTypeBeforeAndAfterTheViewExists() {
        ContractRootFragment root = new ContractRootFragment();
        // Called before open, when no pager exists yet; the pager starting on item 1 shows the
        // choice was kept and applied once the view was built.
        root.selectToken(AccountType.CONTRACT_COIN.getFlag());
        open(root);
        ViewPager pager = root.requireView().findViewById(R.id.vp_trade);
        assertEquals(1, pager.getCurrentItem());
        // With the view present the pager moves at once: CONTRACT selects item 0, CONTRACT_COIN
        // item 1.
        root.selectToken(AccountType.CONTRACT.getFlag());
        assertEquals(0, pager.getCurrentItem());
        root.selectToken(AccountType.CONTRACT_COIN.getFlag());
        assertEquals(1, pager.getCurrentItem());
        // A TOKEN flag matches neither page, and the pager keeps its current item 1.
        root.selectToken(AccountType.TOKEN.getFlag());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pushBarShowsTheMessagesAndCloses() throws Exception {
        ContractRootFragment root = open(new ContractRootFragment());
        View bar = root.requireView().findViewById(R.id.rl_push_msg);
        // Polled with StandInRule.await rather than asserted once, so the bar may become visible
        // after open has returned.
        StandInRule.await(() -> bar.getVisibility() == View.VISIBLE);
        ViewGroup banner = root.requireView().findViewById(R.id.cbw_push);
        // Two message views are expected in the banner, the first reading the funding text.
        assertEquals(2, banner.getChildCount());
        assertEquals("Funding is settled every 8 hours", ((TextView) banner.getChildAt(0)).getText().toString());
        // The companion flag follows the bar: true while it shows, false once the close button has
        // set it to GONE.
        assertTrue(ContractRootFragment.Companion.getGContractMsgBarIsVisibility());
        root.requireView().findViewById(R.id.img_msg_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ContractRootFragment.Companion.getGContractMsgBarIsVisibility());
    }

    @Test
    public void firstRunGuideHoldsThePushBarUntilDismissed() throws Exception {
        // A count of 0 and a cleared shown flag put the screen back in its first-run state,
        // overriding setUp's count of 1.
        SharedStatusUtils.setShowContractTradeGuideNotifyCount(0);
        ContractV3Fragment.Companion.setSIsShownContractTradeGuideNotify(false);
        ContractRootFragment root = open(new ContractRootFragment());
        ContractV3Fragment page = root.getFragmentList().get(0);
        DialogFragment guide = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("hit");
        assertNotNull(guide);
        // Showing the guide raised the stored count from 0 to 1.
        assertEquals(1, SharedStatusUtils.getShowContractTradeGuideNotifyCount());
        guide.dismiss();
        // The bar is awaited only after the guide is dismissed and onHiddenChanged(false) is
        // called, as when the root is shown again.
        root.onHiddenChanged(false);
        StandInRule.await(() -> root.requireView().findViewById(R.id.rl_push_msg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pageShowsItsPresentersRootFragmentAndTakesPairChangesOfItsOwnKind() {
        // The page from instance(false) starts on BTC/USD, the pair of the coin-margined tab
        // above.
        ContractV3Fragment page = open(ContractV3Fragment.Companion.instance(false));
        Fragment content = page.getChildFragmentManager().findFragmentById(R.id.fl_c_content);
        // The child in fl_c_content is the very object the page's base-coin presenter returns as
        // its root fragment.
        assertSame(page.getMBaseCoinPresenter().getRootFragment(), content);
        assertTrue(content.isVisible());
        assertEquals("BTC/USD", pairTitle(page));

        // An event whose second argument is true is not taken by this page. The title stays
        // BTC/USD, and the sticky event is left in the bus.
        EventBus.getDefault().postSticky(new ContractPairChangeEvent("ETH_USDT", true, false));
        // This check comes straight after postSticky, so the page must handle the event during the
        // post, on the test's own thread.
        assertEquals("BTC/USD", pairTitle(page));
        assertNotNull(EventBus.getDefault().getStickyEvent(ContractPairChangeEvent.class));

        // An event with false is taken. "ETH_USD" shows as "ETH/USD" in the page title and in the
        // child's tv_contract_pair, and the sticky event is removed so later subscribers do not
        // get it again.
        EventBus.getDefault().postSticky(new ContractPairChangeEvent("ETH_USD", false, false));
        assertEquals("ETH/USD", pairTitle(page));
        assertEquals("ETH/USD", ((TextView) content.requireView().findViewById(R.id.tv_contract_pair)).getText().toString());
        assertNull(EventBus.getDefault().getStickyEvent(ContractPairChangeEvent.class));
    }

    @Test
    public void menuTransferAndDepositOpenTheFundScreens() throws Exception {
        StartApp.signIn(standIn.api, "alice");
        ContractRootFragment root = open(new ContractRootFragment());
        root.requireView().findViewById(R.id.iv_coin_menu).performClick();
        // The coin menu is a PopupWindow; the shadow application keeps the latest one, and its
        // content view holds the menu items.
        View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("BTC/USDT", ((TextView) menu.findViewById(R.id.tv_contract_menu_pair)).getText().toString());
        menu.findViewById(R.id.tv_contract_menu_transfer).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees the deposit
        // screen's intent, not this one.
        Intent transfer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AssetTransferActivityNew.class.getName(), transfer.getComponent().getClassName());
        assertEquals(AccountType.CONTRACT.getFlag(), transfer.getIntExtra("type", 0));
        menu.findViewById(R.id.tv_contract_menu_recharge).performClick();
        assertEquals(ROWCoinOptionActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
