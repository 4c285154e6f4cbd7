/*
 * Gives the open-orders list a row layout for plan orders by fixing PendOrderDelagate's numbers.
 */
package com.quavovex.module.trade.spot.item;

import android.content.Context;

import com.quavovex.module.trade.transaction.trans.PendOrderDelagate;
import com.quavovex.module.trade.transaction.trans.PendingOnClickListener;

/** A row of an open plan order (order_type 4). */
public class ConditionItemDelagate extends PendOrderDelagate {
    public ConditionItemDelagate(Context context, PendingOnClickListener listener) {
        // Passes 4, the plan order_type, together with 3.
        super(context, listener, 4, 3);
    }
}
