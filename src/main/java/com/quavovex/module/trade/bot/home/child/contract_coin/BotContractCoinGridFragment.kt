package com.quavovex.module.trade.bot.home.child.contract_coin

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A contract strategy list page of the bot home; opened by BotStrategyManager.getFragmentById. */
class BotContractCoinGridFragment : Fragment() {
    companion object {
        fun getInstance(type: Int): Fragment = BotContractCoinGridFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }
}
