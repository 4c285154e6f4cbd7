package com.quavovex.module.trade.contract_coin

import android.content.Context
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.utils.PairUtils
import com.quavovex.module.trade.contract_u.UContractFragment
import com.quavovex.module.trade.manager.UCoinContractRateManager
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType

/**
 * A contract page's state: its root fragment (the trade form), the account type, the pair and its
 * title. registCallback hears of the pair at once and of each pair registered after.
 */
open class ContractRootPresenter(val context: Context, val rootFragment: UContractFragment, val accountType: AccountType, var flagPair: String) {
    companion object {
        /** The pair last registered for each account type. */
        @JvmField
        val selectedPairs = HashMap<AccountType, String>()
    }

    /** The pair's coin and its current price in USDT. */
    class ContractModel(val flagSymbol: String, val current: String?)

    var mType = 0
    var mContractModel: ContractModel? = null
    var isScrolling = false
    val mView: UContractFragment? get() = rootFragment
    val pairTitle: String? get() = flagPair.replace('_', '/')
    var registCallback: BaseCallback<Any>? = null
        set(value) {
            field = value
            value?.callback(this)
        }

    init {
        registPair(flagPair)
    }

    fun registPair(pair: String) {
        flagPair = pair
        selectedPairs[accountType] = pair
        val symbol = PairUtils.getSymbol(pair)
        mContractModel = ContractModel(symbol, UCoinContractRateManager.getInstance().getRate(symbol))
        rootFragment.showPair()
        registCallback?.callback(this)
    }

    /** Whether the page's pager is being scrolled. */
    fun updateScroll(scroll: Boolean) {
        isScrolling = scroll
    }
}
