package com.quavovex.module.trade.contract

import com.frank.www.base_library.utils.PairUtils
import com.quavovex.module.trade.contract_coin.ContractRootPresenter
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType

/** The coin of the pair selected on the contract page of this account type ("" before any). */
fun getSelectSymbol(type: AccountType): String = PairUtils.getSymbol(ContractRootPresenter.selectedPairs[type])

fun getSelectCurrency(type: AccountType): String = PairUtils.getCurrency(ContractRootPresenter.selectedPairs[type])
