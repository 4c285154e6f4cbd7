/*
 * Passes the caller's grid account type straight to TokenPendPresenter. Grid history therefore
 * uses that parent's order types, side filters and orderHistoryList path unchanged.
 */
package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/** The finished orders of the grid account (its account_type). */
public class GridPendPresenter extends TokenPendPresenter {
    public GridPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        super(context, baseView, accountType);
    }
}
