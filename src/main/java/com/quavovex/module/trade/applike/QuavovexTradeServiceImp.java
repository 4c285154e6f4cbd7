package com.quavovex.module.trade.applike;

import android.app.Activity;

import com.quavovex.module.trade.bot.follow.detail.FollowDetailActivity;
import com.quavovex.www.quavovex_library.component.service.QuavovexTradeService;

/** The trade module's service. */
public class QuavovexTradeServiceImp implements QuavovexTradeService {
    /** The trading bot keeps no data between screens in this build, so there is nothing to clear. */
    @Override
    public void clearTradingBotData() {
    }

    @Override
    public void startFollowDetailActivity(Activity activity, String followId) {
        FollowDetailActivity.start(activity, followId);
    }
}
