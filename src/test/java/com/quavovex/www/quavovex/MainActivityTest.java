/*
 * Drives MainActivity under Robolectric, signed in as alice through StandInRule. The tab test
 * selects each tab through page() and polls with StandInRule.await until shown() finds an expected
 * string. shown() lays the window out again at 480x800 and gathers its text with texts(). Other
 * tests reach the activity through a notification-opened broadcast, a news-page extra, a clipboard
 * invite code and a posted MainTabChangeEvent. They check the selected tab, the started activities
 * and the popup.
 */
package com.quavovex.www.quavovex;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.android.material.tabs.TabLayout;
import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.module.fund.withdrawoption.WithdrawCoinOptionActivity;
import com.quavovex.module.trade.contract.ContractRootFragment;
import com.quavovex.www.module_quavovex_account.ui.accountdrawer.VerifyInfoActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.BixHomeFragment;
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange.FlashExchangeActivity;
import com.quavovex.www.module_quavovex_account.ui.set.SetActivity;
import com.quavovex.www.module_quavovex_account.ui.unbindsafe.SecurityItemUnbindStep1Activity;
import com.quavovex.www.quavovex.applike.QuavovexAppServiceImp;
import com.quavovex.www.quavovex_library.dialog.PwdSharedPopup;
import com.quavovex.www.quavovex_library.eventbus.MainTabChangeEvent;
import com.quavovex.www.quavovex_library.web.JSBridgeWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main screen: its tabs' pages, signed in as alice at the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit runs the rule around every test: before, it starts ApiStandIn, saves its URL as the
     * dynamic domain and calls StartApp.signIn for alice; after, it stops the server.
     */
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /**
     * Walks the tree depth first and appends every TextView's text followed by '|', visible or
     * not. Example: a group holding TextViews "BTC/" and "USDT" gives "BTC/|USDT|", so
     * contains("BTC/USDT") cannot match across two views.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The texts that the page shows, laid out anew. */
    private static String shown(View page) {
        // Lays out from the window root with fixed 480x800 EXACTLY specs, as StartApp does, so
        // each poll sees texts that views fill in during a layout pass; only the page's subtree is
        // then read.
        View root = page.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return texts(page);
    }

    /** The main screen, set up and showing the tab given; the caller destroys it. */
    public static ActivityController<MainActivity> openOn(int tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(tab).select();
        return main;
    }

    private static View page(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        // Asserting visibility here makes a wrong tab fail at once instead of as a timeout in
        // await; requireView throws if the fragment has no view.
        Fragment page = main.getPage(tab);
        assertTrue(page.isVisible());
        return page.requireView();
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        // The rule saves only the dynamic domain; the APIBooster host is pointed at api.market()
        // separately, before the activity is built.
        APIBooster.getInstance().setHost(standIn.api.market().url());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(MainActivity.TAB_HOME, ((TabLayout) main.findViewById(R.id.main_tabs)).getSelectedTabPosition());
        assertTrue(main.getPage(MainActivity.TAB_HOME) instanceof BixHomeFragment);

        View markets = page(main, MainActivity.TAB_MARKETS);
        await(() -> shown(markets).contains("ETH"));
        View trade = page(main, MainActivity.TAB_TRADE);
        await(() -> shown(trade).contains("BTC/USDT"));
        View contracts = page(main, MainActivity.TAB_CONTRACTS);
        await(() -> shown(contracts).contains("BTC/USDT"));
        View products = page(main, MainActivity.TAB_PRODUCTS);
        await(() -> shown(products).contains("USDT Flexible"));
        View bots = page(main, MainActivity.TAB_BOTS);
        // idle() inside await runs only tasks due at the paused looper's current time; idleFor
        // moves that clock 600 ms ahead, so tasks posted with up to that delay also run before the
        // tab count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> ((TabLayout) bots.findViewById(com.quavovex.module.trade.R.id.tab_item_main)).getTabCount() == 4);
        View account = page(main, MainActivity.TAB_ACCOUNT);
        assertTrue(shown(account).contains("10001"));
        // the account's screens: alice is verified (status 3)
        int[] rows = {R.id.drawer_verify, R.id.drawer_security, R.id.drawer_withdraw, R.id.drawer_flash, R.id.drawer_settings};
        // rows and screens are parallel: clicking rows[i] must start screens[i].
        // getNextStartedActivity removes the intent it returns, so each pass reads only its own
        // click's intent; a click that starts nothing gives null and fails there.
        Class<?>[] screens = {VerifyInfoActivity.class, SecurityItemUnbindStep1Activity.class, WithdrawCoinOptionActivity.class,
                FlashExchangeActivity.class, SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            account.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the pages leave the shared EventBus
        controller.destroy();
    }

    @Test
    public void aTabPushStartsTheMainScreenOnItsTab() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra(MessageReceiver.EXTRA_TITLE, "Alert")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"url\":\"biboxtab://main?tabIndex=" + MainActivity.TAB_TRADE + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the application started is handed to buildActivity, so the new MainActivity
        // gets exactly what the receiver produced.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf((android.app.Application) context).getNextStartedActivity()).setup();
        assertEquals(MainActivity.TAB_TRADE, ((TabLayout) controller.get().findViewById(R.id.main_tabs)).getSelectedTabPosition());
        // taken once: the next main screen opens on its start page
        assertNull(EventBus.getDefault().getStickyEvent(MainTabChangeEvent.class));
        controller.destroy();
    }

    @Test
    public void tabEventNewsPushAndSharedTraderCodeReachTheirPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "ALICE8"));
        // EXTRA_NEWS_DIALOG_PAGE 7 is expected to start JSBridgeWebActivity with an "intent_code"
        // ending in "/news/7"; the clipboard set just before holds ALICE8 for the popup checked
        // next.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra(QuavovexAppServiceImp.EXTRA_NEWS_DIALOG_PAGE, 7)).setup();
        MainActivity main = controller.get();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(JSBridgeWebActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getStringExtra("intent_code").endsWith("/news/7"));

        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The popup is expected as the decor view's last child; await polls because it appears
        // only after later main-looper tasks run.
        await(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof PwdSharedPopup);
        PwdSharedPopup popup = (PwdSharedPopup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("ALICE8", popup.getInviteCode());
        assertTrue(texts(popup).contains("Alice"));

        MainTabChangeEvent event = new MainTabChangeEvent();
        event.setTab(MainActivity.TAB_CONTRACTS);
        // No idle follows the post, so the tab switch has to happen during post itself, on this
        // thread.
        EventBus.getDefault().post(event);
        assertEquals(MainActivity.TAB_CONTRACTS, ((TabLayout) main.findViewById(R.id.main_tabs)).getSelectedTabPosition());
        assertTrue(main.getPage(MainActivity.TAB_CONTRACTS) instanceof ContractRootFragment);

        // a code that names no lead trader shows nothing
        popup.dismiss();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "NOSUCH1"));
        // With the first popup dismissed and NOSUCH1 on the clipboard, the test expects the resume
        // path to read the clipboard again.
        controller.pause().resume();
        // An absence gives await nothing to poll for, so a fixed real second and one idle give any
        // late answer the chance to add a popup before the check.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!(decor.getChildAt(decor.getChildCount() - 1) instanceof PwdSharedPopup));
        controller.destroy();
    }
}
