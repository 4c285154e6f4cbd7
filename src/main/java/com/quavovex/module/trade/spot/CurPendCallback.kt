/*
 * Passes a freshly loaded open-order list from its CurPendPresenter on to the trade screen that
 * TokenTradePresenter holds.
 */
package com.quavovex.module.trade.spot

import com.frank.www.base_library.base_interface.BaseCallback
import com.quavovex.module.trade.spot.pend.CurPendPresenter

/** The open limit orders loaded: they mark the depth view and show in their list. */
class CurPendLimitCallback(private val presenter: TokenTradePresenter) : BaseCallback<CurPendPresenter<*>> {
    override fun callback(data: CurPendPresenter<*>) {
        // Runs before updatePend so the price map is current when the list is drawn.
        presenter.updatePendingMap()
        presenter.fragmentView?.updatePend(data)
    }
}

/**
 * Only forwards; the screen drops the list unless it is the one selected.
 */
class CurPendDynamicCallback(private val presenter: TokenTradePresenter) : BaseCallback<CurPendPresenter<*>> {
    override fun callback(data: CurPendPresenter<*>) {
        presenter.fragmentView?.updatePend(data)
    }
}

class CurPendTrackCallback(private val presenter: TokenTradePresenter) : BaseCallback<CurPendPresenter<*>> {
    override fun callback(data: CurPendPresenter<*>) {
        presenter.fragmentView?.updatePend(data)
    }
}
