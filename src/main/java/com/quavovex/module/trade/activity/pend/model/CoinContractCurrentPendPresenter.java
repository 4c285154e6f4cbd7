/*
 * Hands AbsContractPendPresenter the coin-margined contract account type and the path cbc/order.
 * All list behaviour comes from that parent; this class only fixes those arguments.
 */
package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/** The open orders of the coin-margined contracts. */
public class CoinContractCurrentPendPresenter extends AbsContractPendPresenter {
    public CoinContractCurrentPendPresenter(Context context, IPendHistoryView baseView) {
        super(context, baseView, TradeEnumType.AccountType.CONTRACT_COIN, "cbc/order", true);
    }
}
