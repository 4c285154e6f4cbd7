/*
 * Shows finished coin-margined contract orders. Because current is false, requests go to
 * "cbc/order/orderHistoryList" with the account type the caller passes, and rows get no cancel
 * action.
 */
package com.quavovex.module.trade.activity.pend.coin_cmodel;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.module.trade.activity.pend.model.AbsContractPendPresenter;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/** The finished orders of the coin-margined contracts. */
public class CoinContractPendPresenter extends AbsContractPendPresenter {
    public CoinContractPendPresenter(Context context, IPendHistoryView baseView, TradeEnumType.AccountType accountType) {
        super(context, baseView, accountType, "cbc/order", false);
    }
}
