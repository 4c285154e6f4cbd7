/*
 * Adapts a Kotlin no-argument callback so that each invocation asks the held fragment to refresh.
 * The callback always returns null.
 */
package app.account.drawer;

import com.quavovex.www.module_quavovex_account.ui.accountdrawer.AccountDrawerFragment;

import kotlin.jvm.functions.Function0;

public final class AccountDrawerRefresh implements Function0 {
    public final AccountDrawerFragment fragment;

    public AccountDrawerRefresh(AccountDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.refresh();
        return null;
    }

}
