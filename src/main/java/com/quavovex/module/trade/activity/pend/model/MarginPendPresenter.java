package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/** The finished orders of an isolated or cross margin account (its account_type). */
public class MarginPendPresenter extends TokenPendPresenter {
    public MarginPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        super(context, baseView, accountType);
    }
}
