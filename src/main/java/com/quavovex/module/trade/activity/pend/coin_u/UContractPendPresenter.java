/*
 * Shows finished U-margined contract orders. Requests go to "cbu/order/orderHistoryList" with the
 * account type fixed to CONTRACT, and rows have no cancel action.
 */
package com.quavovex.module.trade.activity.pend.coin_u;

import android.content.Context;

import com.quavovex.module.trade.activity.pend.IPendHistoryView;
import com.quavovex.module.trade.activity.pend.model.AbsContractPendPresenter;
import com.quavovex.www.quavovex_library.type.TradeEnumType;

/** The finished orders of the U-margined contracts. */
public class UContractPendPresenter extends AbsContractPendPresenter {
    public UContractPendPresenter(Context context, IPendHistoryView baseView) {
        super(context, baseView, TradeEnumType.AccountType.CONTRACT, "cbu/order", false);
    }
}
