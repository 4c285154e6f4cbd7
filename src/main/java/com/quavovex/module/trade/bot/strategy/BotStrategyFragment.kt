package com.quavovex.module.trade.bot.strategy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quavovex.module.trade.R

/** The bot tab's list of strategy types (only opened from the checkout's files). */
class BotStrategyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.btr_fragment_bot_page, container, false)

    companion object {
        @JvmStatic
        fun newInstance() = BotStrategyFragment()
    }
}
