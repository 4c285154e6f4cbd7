package com.quavovex.www.module_quavovex_account.ui.set;

import com.trello.rxlifecycle2.LifecycleTransformer;

/** The settings screen as its requests see it. */
public interface SetContract {
    interface View {
        LifecycleTransformer bindLifecycle();
    }
}
