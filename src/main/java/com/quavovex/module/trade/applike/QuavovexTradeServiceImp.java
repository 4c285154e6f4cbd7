package com.quavovex.module.trade.applike;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.quavovex.module.trade.kyc.KycGuideFragment;
import com.quavovex.module.trade.bot.follow.detail.FollowDetailActivity;
import com.quavovex.www.quavovex_library.component.service.QuavovexTradeService;

/** The trade module's service. */
public class QuavovexTradeServiceImp implements QuavovexTradeService {
    /** The trading bot keeps no data between screens, so there is nothing to clear. */
    @Override
    public void clearTradingBotData() {
    }

    @Override
    public void startFollowDetailActivity(Activity activity, String followId) {
        FollowDetailActivity.start(activity, followId);
    }

    @Override
    public void showKycGuideFragment(FragmentActivity activity, int cardType, int guideType) {
        KycGuideFragment.newInstance(cardType, guideType).show(activity.getSupportFragmentManager(), "kyc_guide");
    }
}
