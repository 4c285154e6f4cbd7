package com.quavovex.module.trade.contract_coin

import android.content.Context
import com.quavovex.module.trade.contract_u.UContractFragment
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType

/** The coin-margined contract page's presenter. */
class BaseCoinContractRootPresenter(context: Context, fragment: UContractFragment) :
    ContractRootPresenter(context, fragment, AccountType.CONTRACT_COIN, "BTC_USD")
