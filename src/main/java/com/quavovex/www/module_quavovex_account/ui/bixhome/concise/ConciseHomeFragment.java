package com.quavovex.www.module_quavovex_account.ui.bixhome.concise;

import android.os.Bundle;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;

/** The home page of the simple mode. */
public class ConciseHomeFragment extends RxBaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_plain;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }
}
