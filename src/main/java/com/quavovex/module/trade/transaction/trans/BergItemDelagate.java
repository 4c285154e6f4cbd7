package com.quavovex.module.trade.transaction.trans;

import android.content.Context;

/** A row of an open iceberg order (order_type 5). */
public class BergItemDelagate extends PendOrderDelagate {
    public BergItemDelagate(Context context, PendingOnClickListener listener) {
        super(context, listener, 5, 3);
    }
}
