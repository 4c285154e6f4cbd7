/*
 * Hosts the professional-mode home page: after ButterKnife binds the root view, the handlers open
 * the newest-activities screen, hide the novice hint, or open a guide or news page in WebActivity.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome;

import android.os.Bundle;
import android.view.View;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.webview.WebActivity;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.config.UrlConstant;

import butterknife.ButterKnife;

/** The home page of the professional mode: activities, the novice guide and the news. */
public class BixHomeFragment extends RxBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_bix_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ButterKnife.bind(this, mRootView);
    }

    void showMore() {
        NewestActivitiesActivity.start(mContext);
    }

    /** The novice hint is skipped: it hides. */
    void setSkipNoviceGuide() {
        // Only hides the view; nothing here stores that the hint was skipped.
        mRootView.findViewById(R.id.ll_novice_hint).setVisibility(View.GONE);
    }

    void clickNoviceCenter() {
        openGuide("novice");
    }

    void clickNoviceMore() {
        openGuide("novice/more");
    }

    void beginnerGuide1() {
        openGuide("guide/1");
    }

    void beginnerGuide2() {
        openGuide("guide/2");
    }

    void beginnerGuide3() {
        openGuide("guide/3");
    }

    public void openNewsDialog(int id) {
        openGuide("news/" + id);
    }

    /**
     * Each page is a path under DEFAULT_DOMAIN: openNewsDialog(7) opens DEFAULT_DOMAIN +
     * "/news/7", and beginnerGuide2 opens "/guide/2".
     */
    private void openGuide(String page) {
        WebActivity.startActivity(mContext, UrlConstant.DEFAULT_DOMAIN + "/" + page);
    }
}
