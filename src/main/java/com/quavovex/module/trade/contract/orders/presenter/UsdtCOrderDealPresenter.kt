package com.quavovex.module.trade.contract.orders.presenter

import android.content.Context

/** The finished U-margined contract orders. */
class UsdtCOrderDealPresenter(context: Context) : COrderDealPresenter(context, "cbu/order")
