package com.quavovex.module.trade.contract.orders.bean;

/** The answer a contract order history view is told of on success; the list itself comes from its presenter. */
public class ContractOrderHistoryBean {
}
