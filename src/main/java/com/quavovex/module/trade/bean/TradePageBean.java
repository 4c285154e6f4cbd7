package com.quavovex.module.trade.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded state of an order list: every row so far, the load status and whether a next page
 * exists.
 */
public class TradePageBean<T> {
    public List<T> mData = new ArrayList<>();
    public int status;
    public boolean more;

    public boolean haveMore() {
        return more;
    }
}
