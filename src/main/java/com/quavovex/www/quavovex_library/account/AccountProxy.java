package com.quavovex.www.quavovex_library.account;

import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

/** The signed-in account's phone, e-mail and country as the verify dialog shows them. */
public class AccountProxy {
    private final Account account = AccountManager.getInstance().getAccount();

    public String getPhoneDisplay() {
        return account.getPhone();
    }

    public String getEmailDisplay() {
        return account.getEmail();
    }

    public String getCountryCode() {
        return account.getCountry();
    }
}
