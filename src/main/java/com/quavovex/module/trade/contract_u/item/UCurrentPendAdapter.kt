package com.quavovex.module.trade.contract_u.item

import android.content.Context
import com.quavovex.module.trade.contract.widget.CoinCurrentPendAdapter

/** A row of an open U-margined contract order. */
class UCurrentPendAdapter(context: Context) : CoinCurrentPendAdapter(context)
