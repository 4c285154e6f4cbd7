package com.quavovex.www.module_quavovex_account.ui.login.onekey;

import android.app.Activity;

/**
 * One-tap sign-in through the carrier: it keeps only the activity it was set up for.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private Activity activity;

    public static OneKeyLoginManager getmInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return activity != null;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        activity = null;
    }
}
