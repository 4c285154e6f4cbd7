package com.quavovex.module.trade.activity.pend.current;

import android.content.Context;

/** Open spot orders of one order_type (limit 2, plan 4, trailing 6). */
public class CurLimitPendModel extends TokenPendModel {
    public CurLimitPendModel(Context context, String name, int type) {
        super(context, name, type);
    }
}
