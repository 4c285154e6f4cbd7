package com.quavovex.www.module_quavovex_account.ui.accountdrawer;

import androidx.fragment.app.FragmentActivity;

import com.quavovex.www.module_quavovex_account.ui.webview.WebActivity;
import com.quavovex.www.quavovex_library.config.UrlConstant;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;

/** The online customer service: its web page, opened from the page given. */
public class QuavovexOnlineService {

    public static void startOnlineService(FragmentActivity activity, ShenCeUtils.TrackPage page) {
        WebActivity.startActivity(activity, UrlConstant.DEFAULT_DOMAIN + "/support?from=" + page.name());
    }
}
