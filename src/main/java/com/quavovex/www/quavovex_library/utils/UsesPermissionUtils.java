package com.quavovex.www.quavovex_library.utils;

import android.content.Context;

import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

/**
 * What the signed-in account must have set up before an operation: the flags of the permission
 * asked for, TWO_FACTOR (a phone or Google authenticator bound) and FUND_PASSWORD. A missing one
 * is told in a toast.
 */
public class UsesPermissionUtils {
    public static final int TWO_FACTOR = 8;
    public static final int FUND_PASSWORD = 32;

    public static boolean checkAccountPermission(Context context, int permission) {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return false;
        }
        if ((permission & TWO_FACTOR) != 0 && !account.isBindPhone() && !account.isBindGoogle()) {
            ToastUtils.show(R.string.permission_need_two_factor);
            return false;
        }
        if ((permission & FUND_PASSWORD) != 0 && account.getIs_trade_pwd() != 1) {
            ToastUtils.show(R.string.permission_need_fund_password);
            return false;
        }
        return true;
    }
}
