/*
 * Creates one implementation of each module's service and hands it out through static getters, so
 * a module reaches another only through the interfaces in this library. All six are built together
 * when the class is first used, because any getter triggers the class's static initialisation.
 * Each getter then returns that same instance for the life of the process.
 */
package com.quavovex.www.quavovex_library.component;

import com.quavovex.module.fund.applike.QuavovexFundServiceImp;
import com.quavovex.module.market.applike.QuavovexMarketServiceImp;
import com.quavovex.module.shortcutbuy.ShortcutBuyServiceImp;
import com.quavovex.module.trade.applike.QuavovexTradeServiceImp;
import com.quavovex.www.module_quavovex_account.applike.QuavovexAccountServiceImp;
import com.quavovex.www.quavovex.applike.QuavovexAppServiceImp;
import com.quavovex.www.quavovex_library.component.quavovex_account.QuavovexAccountService;
import com.quavovex.www.quavovex_library.component.service.QuavovexAppService;
import com.quavovex.www.quavovex_library.component.service.QuavovexFundService;
import com.quavovex.www.quavovex_library.component.service.QuavovexMarketService;
import com.quavovex.www.quavovex_library.component.service.QuavovexTradeService;
import com.quavovex.www.quavovex_library.component.service.ShortcutBuyService;

/** Hands each module the services of the others. */
public class QuavovexRouter {
    /**
     * If any of these constructors throws, the class fails to initialise, and every getter fails
     * with it, not only the one asked for.
     */
    private static final QuavovexAppService APP_SERVICE = new QuavovexAppServiceImp();
    private static final ShortcutBuyService SHORTCUT_BUY_SERVICE = new ShortcutBuyServiceImp();
    private static final QuavovexTradeService TRADE_SERVICE = new QuavovexTradeServiceImp();
    private static final QuavovexFundService FUND_SERVICE = new QuavovexFundServiceImp();
    private static final QuavovexAccountService ACCOUNT_SERVICE = new QuavovexAccountServiceImp();
    private static final QuavovexMarketService MARKET_SERVICE = new QuavovexMarketServiceImp();

    public static QuavovexAppService getQuavovexAppServe() {
        return APP_SERVICE;
    }

    public static ShortcutBuyService getShortcutBuyService() {
        return SHORTCUT_BUY_SERVICE;
    }

    public static QuavovexTradeService getQuavovexTradeService() {
        return TRADE_SERVICE;
    }

    public static QuavovexFundService getQuavovexFundService() {
        return FUND_SERVICE;
    }

    public static QuavovexAccountService getQuavovexAccount() {
        return ACCOUNT_SERVICE;
    }

    public static QuavovexMarketService getQuavovexMarketService() {
        return MARKET_SERVICE;
    }
}
