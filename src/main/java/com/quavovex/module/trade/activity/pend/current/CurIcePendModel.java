/*
 * Reads open iceberg orders from the default open-order path, with order_type fixed at 5.
 */
package com.quavovex.module.trade.activity.pend.current;

import android.content.Context;

/** Open iceberg orders (order_type 5). */
public class CurIcePendModel extends TokenPendModel {
    public CurIcePendModel(Context context, String name) {
        super(context, name, 5);
    }
}
