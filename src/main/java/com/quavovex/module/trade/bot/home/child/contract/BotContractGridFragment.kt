package com.quavovex.module.trade.bot.home.child.contract

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A contract strategy list page of the bot home; opened by BotStrategyManager.getFragmentById. */
class BotContractGridFragment : Fragment() {
    companion object {
        fun getInstance(type: Int): Fragment = BotContractGridFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }
}
