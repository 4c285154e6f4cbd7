/*
 * The single AccountData provider, built eagerly at class load; all its subscribers share one
 * BaseProvider map.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.bean.AccountData;

public final class AccountProvider extends BaseProvider<AccountData> {

    private static final AccountProvider sInstance = new AccountProvider();

    private AccountProvider() {
    }

    public static AccountProvider getInstance() {
        return sInstance;
    }
}
