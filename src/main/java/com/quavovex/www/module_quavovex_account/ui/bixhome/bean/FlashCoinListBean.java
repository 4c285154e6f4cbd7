package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

import java.util.List;

/**
 * The flash exchange coin list: each coin with the coins it can be exchanged into.
 */
public class FlashCoinListBean {
    public List<FlashCoinBean> list;
}
