package com.quavovex.www.quavovex_library.component.quavovex_account;

import android.content.Context;

/** The account module's service to the others. */
public interface QuavovexAccountService {
    void startLogin(Context context);
}
