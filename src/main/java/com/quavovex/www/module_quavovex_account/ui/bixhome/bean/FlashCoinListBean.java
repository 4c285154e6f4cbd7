package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The flash exchange coin list (the answer's result): each coin with the coins it can be exchanged
 * into.
 */
public class FlashCoinListBean {
    @SerializedName("result")
    public List<FlashCoinBean> list;
}
