package com.quavovex.module.trade.transaction.trans;

import android.content.Context;

/** A row of an open dynamic order (order_type 11). */
public class DynamicPendItemDelagate extends PendOrderDelagate {
    public DynamicPendItemDelagate(Context context, PendingOnClickListener listener) {
        super(context, listener, 11, 4);
    }
}
