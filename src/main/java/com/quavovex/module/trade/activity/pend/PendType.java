package com.quavovex.module.trade.activity.pend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The order_type of a pend list (2 limit, 4 plan, 5 iceberg, 6 trailing, 11 dynamic).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PendType {
}
