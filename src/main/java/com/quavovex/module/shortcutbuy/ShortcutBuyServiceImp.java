/*
 * Opens the user's payment-method list screen through ActivityRouter, using the caller's context,
 * for the shortcut-buy service.
 */
package com.quavovex.module.shortcutbuy;

import android.content.Context;

import com.quavovex.www.quavovex_library.component.service.ShortcutBuyService;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The shortcut-buy module's service. */
public class ShortcutBuyServiceImp implements ShortcutBuyService {
    @Override
    public void startPayInfoList(Context context) {
        ActivityRouter.router(context, PayInfoListActivity.class);
    }
}
