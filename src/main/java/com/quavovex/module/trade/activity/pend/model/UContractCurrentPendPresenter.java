/*
 * Hands AbsContractPendPresenter the caller's account type and the path cbu/order for U-margined
 * open orders. Unlike the coin-margined presenter, the account type is not fixed here.
 */
package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/** The open orders of the U-margined contracts. */
public class UContractCurrentPendPresenter extends AbsContractPendPresenter {
    public UContractCurrentPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        super(context, baseView, accountType, "cbu/order", true);
    }
}
