package com.quavovex.module.trade.transaction.trans;

import android.content.Context;

/** A row of an open limit order (order_type 2). */
public class PendItemDelagate extends PendOrderDelagate {
    public PendItemDelagate(Context context, PendingOnClickListener listener) {
        super(context, listener, 2, 2);
    }
}
