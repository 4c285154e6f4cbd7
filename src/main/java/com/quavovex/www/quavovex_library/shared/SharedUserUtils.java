package com.quavovex.www.quavovex_library.shared;

import android.content.Context;

import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

/**
 * The signed-in user's own settings, kept in the SharedPreferences file "shared_user".
 */
public class SharedUserUtils {
    public static final String FILE = "shared_user";
    private static final String KEY_SP_SL_LIMIT_NOTIFY = "stop_profit_loss_limit_price_notify";

    /** Whether a limit-price take profit or stop loss shows its notice first (until told not to). */
    public static boolean isStopProfitLossLimitPriceNotify(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_SP_SL_LIMIT_NOTIFY, true);
    }

    /** The session of the signed-in account ("" when signed out), which web pages get as their cookie. */
    public static String getSessionIdHTTPS(Context context) {
        Account account = AccountManager.getInstance().getAccount();
        return account == null || account.getToken() == null ? "" : account.getToken();
    }

    public static void setIsStopProfitLossLimitPriceNotify(Context context, boolean notify) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_SP_SL_LIMIT_NOTIFY, notify).apply();
    }
}
