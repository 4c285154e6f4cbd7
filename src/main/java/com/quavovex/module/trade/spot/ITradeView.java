package com.quavovex.module.trade.spot;

import com.quavovex.module.trade.spot.pend.CurPendPresenter;

/** The spot trade screen as TradePresenter sees it (a Fragment gives isVisible()). */
public interface ITradeView {
    boolean isVisible();

    /** Whether the screen's page is the one shown. */
    boolean mIsVisible();

    void updateAssets(TradePresenter.CoinBean coin);

    void updatePend(CurPendPresenter<?> pend);
}
