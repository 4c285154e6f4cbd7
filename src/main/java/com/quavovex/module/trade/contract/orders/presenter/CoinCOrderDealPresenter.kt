package com.quavovex.module.trade.contract.orders.presenter

import android.content.Context

/** The finished coin-margined contract orders. */
class CoinCOrderDealPresenter(context: Context) : COrderDealPresenter(context, "cbc/order")
