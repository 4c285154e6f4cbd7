package com.quavovex.www.quavovex_library.component.service;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/** What the trade module offers the others. */
public interface QuavovexTradeService {
    void clearTradingBotData();

    /** Opens the copy-trading detail of a lead trader. */
    void startFollowDetailActivity(Activity activity, String followId);

    /** Shows how to take a KYC picture (guide type 0 front, 1 back, 2 hand-held). */
    void showKycGuideFragment(FragmentActivity activity, int cardType, int guideType);
}
