/*
 * Gives the open-orders list a row layout for trailing orders by fixing PendOrderDelagate's
 * numbers.
 */
package com.quavovex.module.trade.spot.item;

import android.content.Context;

import com.quavovex.module.trade.transaction.trans.PendOrderDelagate;
import com.quavovex.module.trade.transaction.trans.PendingOnClickListener;

/** A row of an open trailing order (order_type 6). */
public class TrackItemDelagate extends PendOrderDelagate {
    public TrackItemDelagate(Context context, PendingOnClickListener listener) {
        // Passes 6, the trailing order_type, together with 4.
        super(context, listener, 6, 4);
    }
}
