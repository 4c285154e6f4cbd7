/*
 * An immutable price-type choice whose toString returns its name, so list adapters such as
 * ArrayAdapter show the name directly.
 */
package com.quavovex.module.trade.contract_coin.widget;

/** A stop order's price type: 1 best price, 2 limit. */
public class StopLimitBean {
    private final int type;
    private final String name;

    public StopLimitBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
