package com.quavovex.module.trade.activity.pend.model

import android.content.Context
import com.quavovex.module.trade.activity.pend.IPendHistoryView
import com.quavovex.www.quavovex_library.type.TradeEnumType

/** The open orders of a margin account; TokenCurrentPendPresenter cancels them by the margin path. */
class MarginCurrentPendPresenter(mContext: Context, baseView: IPendHistoryView, accountType: TradeEnumType.AccountType) :
        TokenCurrentPendPresenter(mContext, baseView, accountType)
