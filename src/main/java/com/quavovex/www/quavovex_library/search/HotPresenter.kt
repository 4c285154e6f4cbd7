package com.quavovex.www.quavovex_library.search

import com.quavovex.www.quavovex_library.model.MarketBean

/**
 * The hot coins of the search screen.
 */
class HotPresenter {

    /** One row of the hot list: the pair and its rank, from 1. */
    class ShowHotCoinBean(val bean: MarketBean.ResultBean, val index: Int)
}
