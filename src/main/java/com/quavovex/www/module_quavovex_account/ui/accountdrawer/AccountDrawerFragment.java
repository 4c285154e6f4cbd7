package com.quavovex.www.module_quavovex_account.ui.accountdrawer;

import android.os.Bundle;
import android.widget.TextView;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import app.account.drawer.AccountDrawerRefresh;

/**
 * The side drawer of the account: who is signed in (signed out, a tap signs in), and the account's screens (identity
 * verification, lost security items, withdraw, flash exchange, settings); refreshed each time it opens.
 */
public class AccountDrawerFragment extends RxBaseFragment {
    /** Called back when the drawer opens. */
    public final AccountDrawerRefresh onOpen = new AccountDrawerRefresh(this);

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_drawer;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // signed out, the title signs in
        v(R.id.plainTitleView, view -> {
            if (!isLogin()) {
                QuavovexRouter.getQuavovexAccount().startLogin(mContext);
            }
        });
        v(R.id.drawer_verify, view -> {
            Account account = AccountManager.getInstance().getAccount();
            QuavovexRouter.getQuavovexAccount().realNameStepAll(mContext, account == null ? 0 : account.getIs_real_name(), null);
        });
        v(R.id.drawer_security, view -> QuavovexRouter.getQuavovexAccount().verifySecurityItems(mContext));
        v(R.id.drawer_withdraw, view -> QuavovexRouter.getQuavovexFundService().startWithdraw(mContext));
        v(R.id.drawer_flash, view -> QuavovexRouter.getQuavovexAccount().startFalshExchangeActivity(mContext));
        v(R.id.drawer_settings, view -> QuavovexRouter.getQuavovexAccount().startSetActivity(mContext));
        refresh();
    }

    public void refresh() {
        if (mRootView == null) return;
        Account account = AccountManager.getInstance().getAccount();
        TextView title = mRootView.findViewById(R.id.plainTitleView);
        title.setText(account == null ? getString(R.string.account_not_signed_in) : AccountManager.getInstance().getAccountUserID());
    }
}
