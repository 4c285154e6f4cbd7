package com.quavovex.www.module_quavovex_account.ui.accountdrawer;

import android.os.Bundle;
import android.widget.TextView;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import app.account.drawer.AccountDrawerRefresh;

/** The side drawer of the account: who is signed in; refreshed each time it opens. */
public class AccountDrawerFragment extends RxBaseFragment {
    /** Called back when the drawer opens. */
    public final AccountDrawerRefresh onOpen = new AccountDrawerRefresh(this);

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_plain;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refresh();
    }

    public void refresh() {
        if (mRootView == null) return;
        Account account = AccountManager.getInstance().getAccount();
        TextView title = mRootView.findViewById(R.id.plainTitleView);
        title.setText(account == null ? getString(R.string.account_not_signed_in) : AccountManager.getInstance().getAccountUserID());
    }
}
