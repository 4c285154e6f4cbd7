package com.quavovex.www.quavovex_library.utils;

import com.quavovex.www.quavovex_library.model.MarketBean;

import java.util.function.Predicate;

/**
 * Matches the market entry of one "COIN_CURRENCY" pair (SortHelper's main-coin lookup).
 */
public final class SamePairPredicate implements Predicate<MarketBean.ResultBean> {
    private final String pair;

    public SamePairPredicate(String pair) {
        this.pair = pair;
    }

    @Override
    public boolean test(MarketBean.ResultBean bean) {
        return SortHelper.isSamePair(pair, bean);
    }
}
