package com.quavovex.module.trade.transaction.trans;

import android.view.View;

/**
 * A row action of an open-order list: type 2 cancels a limit order, 3 a plan or iceberg order,
 * 4 a strategy order; id is the order's id.
 */
public class PendingOnClickListener {
    public void click(int type, String id, View view) {
    }
}
