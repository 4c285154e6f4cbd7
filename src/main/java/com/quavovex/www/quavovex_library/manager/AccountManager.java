package com.quavovex.www.quavovex_library.manager;

import com.quavovex.www.quavovex_library.db.Account;

import org.litepal.LitePal;

/**
 * The signed-in account: the one Account row of the local database, or none when signed out.
 * Each read comes from the database, so an account changed and updated elsewhere is seen at once.
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();

    public static AccountManager getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return getAccount() != null;
    }

    public Account getAccount() {
        return LitePal.findFirst(Account.class);
    }

    /** The user id as text, or "" when signed out. */
    public String getAccountUserID() {
        Account account = getAccount();
        return account == null ? "" : String.valueOf(account.getUser_id());
    }

    /** Stores the account of a sign-in answer in place of any earlier one. */
    public void saveAccount(Account account) {
        LitePal.deleteAll(Account.class);
        account.save();
        // the market-data SDK keeps its own copy of the signed-in user for its account channel
        com.quavovex.apibooster.account.AccountManager.setUserID(getAccountUserID());
    }
}
