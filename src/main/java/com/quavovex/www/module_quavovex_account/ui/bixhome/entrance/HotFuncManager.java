/*
 * Opens the URL of a home feature entry in WebActivity, using the feature's name as the page
 * title.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.entrance;

import android.text.TextUtils;

import com.quavovex.www.module_quavovex_account.ui.webview.WebActivity;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.data.MainFeature;

/** Opens what a home feature entry points at. */
public class HotFuncManager {

    public static void clickFunc(RxBaseActivity activity, MainFeature feature) {
        // A null feature, or one with a null or empty url, is ignored and nothing opens.
        if (feature == null || TextUtils.isEmpty(feature.url)) return;
        WebActivity.startActivity(activity, feature.url, feature.name);
    }
}
