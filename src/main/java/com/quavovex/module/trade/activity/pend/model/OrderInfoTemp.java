package com.quavovex.module.trade.activity.pend.model;

/** The answer of an order cancel: the id of the order. */
public class OrderInfoTemp {
    public String orders_id;
}
