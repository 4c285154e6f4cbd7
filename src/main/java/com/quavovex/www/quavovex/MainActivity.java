/*
 * Holds up to seven tab pages. Each page is created on its first selection and afterwards hidden
 * and shown rather than replaced, so it keeps its state. The start page, sticky tab events and
 * news pushes all go through select, which either lets the TabLayout listener show the page or
 * calls show itself. Every resume refreshes a visible account page and checks the clipboard for a
 * copy-trading code.
 */
package com.quavovex.www.quavovex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.quavovex.module.fund.privatebank.concise.ProductAllFragment;
import com.quavovex.module.trade.contract.ContractRootFragment;
import com.quavovex.module.trade.spot.BotTabFragment;
import com.quavovex.module.trade.spot.TokenTradeFragment;
import com.quavovex.www.module_quavovex_account.ui.accountdrawer.AccountDrawerFragment;
import com.quavovex.www.quavovex.applike.QuavovexAppServiceImp;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.dialog.PwdSharedPopup;
import com.quavovex.www.quavovex_library.eventbus.MainTabChangeEvent;
import com.quavovex.www.quavovex_library.model.FollowAccountInfo;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/** The main screen: a row of tabs and one page at a time. */
public class MainActivity extends AppCompatActivity {
    /** The tab indexes, as MainTabChangeEvent and the start page name them. */
    public static final int TAB_HOME = 0, TAB_MARKETS = 1, TAB_TRADE = 2, TAB_CONTRACTS = 3, TAB_BOTS = 4,
            TAB_PRODUCTS = 5, TAB_ACCOUNT = 6;

    /**
     * Indexed by the TAB_ constants; an entry stays null until its tab is first shown.
     */
    private final Fragment[] pages = new Fragment[7];
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.main_tabs);
        // select looks tabs up by their TAB_ index, so the main_tabs array must follow that order
        // and hold an entry for every index.
        for (String name : getResources().getStringArray(R.array.main_tabs)) {
            tabs.addTab(tabs.newTab().setText(name));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The settings' start page: 0 the home page, 1 the markets page.
        select(SharedStatusUtils.getStartPage());
        // A sticky MainTabChangeEvent is delivered during register, so registering after the tabs
        // exist lets it select a tab at once.
        EventBus.getDefault().register(this);
        openNews(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the latest push when the running
        // screen is reused.
        setIntent(intent);
        openNews(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the sign-in or another account screen
        if (pages[TAB_ACCOUNT] != null && pages[TAB_ACCOUNT].isVisible()) {
            ((AccountDrawerFragment) pages[TAB_ACCOUNT]).onOpen.invoke();
        }
        // The clipboard is read on every resume, so a code copied in another app is picked up on
        // return.
        showSharedTrader();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A push or another page asks for a tab (the TAB_ indexes); a push's event waits for the screen to start. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTabChange(MainTabChangeEvent event) {
        // Removing the sticky event makes it take effect once; otherwise a later registration
        // would select the tab again.
        EventBus.getDefault().removeStickyEvent(event);
        select(event.getTab());
    }

    /**
     * Returns null for a tab that has not been shown yet.
     */
    public Fragment getPage(int tab) {
        return pages[tab];
    }

    private void select(int tab) {
        // An index outside 0 to 6, such as a bad start page, is ignored and leaves the selection
        // as it is.
        if (tab < 0 || tab >= pages.length) {
            return;
        }
        // The first addTab already selects tab 0 before the listener exists, so a start page of 0
        // finds tab 0 selected and must show its page here.
        if (tabs.getSelectedTabPosition() == tab) {
            show(tab);
        } else {
            // Selecting a different tab fires onTabSelected, which calls show.
            tabs.getTabAt(tab).select();
        }
    }

    private void show(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (page != null) {
                transaction.hide(page);
            }
        }
        if (pages[tab] == null) {
            pages[tab] = page(tab);
            transaction.add(R.id.main_page, pages[tab]);
        } else {
            transaction.show(pages[tab]);
        }
        // commitNow applies the change at once, so the page is attached before onOpen runs and
        // before openNews reads pages[TAB_HOME].
        transaction.commitNow();
        if (pages[tab] instanceof AccountDrawerFragment) {
            ((AccountDrawerFragment) pages[tab]).onOpen.invoke();
        }
    }

    private Fragment page(int tab) {
        switch (tab) {
            case TAB_HOME:
                // The profession setting is read only when the home page is first created; an
                // existing page is not swapped when the setting changes.
                return SharedStatusUtils.isProfession() ? QuavovexRouter.getQuavovexAccount().getBixHomeFragment()
                        : QuavovexRouter.getQuavovexAccount().getConciseHomeFragment();
            case TAB_MARKETS:
                return QuavovexRouter.getQuavovexAccount().getConciseHomeFragment();
            case TAB_TRADE:
                return new TokenTradeFragment();
            case TAB_CONTRACTS:
                return new ContractRootFragment();
            case TAB_BOTS:
                return new BotTabFragment();
            case TAB_PRODUCTS:
                return ProductAllFragment.Companion.instance();
            default:
                // Only TAB_ACCOUNT reaches this, because select rejects other indexes and show
                // fails earlier for a position past the array.
                return QuavovexRouter.getQuavovexAccount().getAccountDrawerFragment();
        }
    }

    /** A news push opens its page from the home page. */
    private void openNews(Intent intent) {
        // A normal launch carries no news extra and leaves the tab alone.
        if (intent == null || !intent.hasExtra(QuavovexAppServiceImp.EXTRA_NEWS_DIALOG_PAGE)) {
            return;
        }
        select(TAB_HOME);
        QuavovexRouter.getQuavovexAccount().openNewsDialog(pages[TAB_HOME],
                intent.getIntExtra(QuavovexAppServiceImp.EXTRA_NEWS_DIALOG_PAGE, 0));
    }

    /** A copy-trading code in the clipboard shows its lead trader; other text shows nothing. */
    private void showSharedTrader() {
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String code = clip.getItemAt(0).getText().toString().trim();
        // Only a single run of non-whitespace counts as a code: "AB12" is sent, while "see you"
        // and an empty string are not.
        if (!code.matches("\\S+")) {
            return;
        }
        RxHttp.v1Strategy("follow/inviter", Collections.singletonMap("invite_code", code)).subscribe(answer -> {
            // isFinishing keeps the popup from opening over a screen that is closing.
            if (!answer.has("result") || isFinishing()) {
                return;
            }
            // The trader sits at result[0].result in the answer, and the code is passed as both of
            // the popup's last two arguments.
            JsonObject trader = answer.getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("result");
            new PwdSharedPopup(this, GsonUtils.getGson().fromJson(trader, FollowAccountInfo.class), code, code).show();
        }, error -> {
        });
    }
}
