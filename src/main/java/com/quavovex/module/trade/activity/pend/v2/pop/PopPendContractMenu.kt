package com.quavovex.module.trade.activity.pend.v2.pop

import android.app.Activity

/** The filter drop-down of a contract account's order history (TradeEnumType.AccountType flag). */
class PopPendContractMenu(activity: Activity) : DropdownPendTokenMenu(activity) {
    var mAccountTypeFlag = 0
}
