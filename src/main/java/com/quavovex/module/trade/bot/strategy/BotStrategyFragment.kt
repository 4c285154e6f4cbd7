/*
 * Lists the bot strategy types from BotStrategyManager's running-count stream and swaps the chosen
 * type's page into a child container. onViewCreated subscribes, each emitted list rebuilds the row
 * of types from scratch, and onDestroyView disposes the subscription, so emissions stop once the
 * view is gone.
 */
package com.quavovex.module.trade.bot.strategy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quavovex.module.trade.R
import com.quavovex.module.trade.bean.RunningStrategyNumber
import com.quavovex.module.trade.bot.BotStrategyManager
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import io.reactivex.disposables.Disposable

/**
 * The bot tab's strategies page: the strategy types, each with its running count when it has
 * one; a tap shows the type's page below them.
 */
class BotStrategyFragment : Fragment() {
    /**
     * Held only so onDestroyView can dispose it; each new view assigns a fresh subscription.
     */
    private var sub: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.btr_fragment_bot_strategy, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val types = view.findViewById<LinearLayout>(R.id.ll_strategy_types)
        sub = BotStrategyManager.getRunningStrategyNumList().subscribe({ list ->
            types.removeAllViews()
            list.forEach { types.addView(typeView(types, it)) }
        }, { ErrorUtils.onFailure(it) })
    }

    private fun typeView(parent: ViewGroup, bean: RunningStrategyNumber.ResultBeanX.ResultBean): View {
        val item = layoutInflater.inflate(R.layout.btr_item_strategy_type, parent, false) as TextView
        val name = BotStrategyManager.getNameById(bean.id)
        // With a running count, the label is the formatted running string built from the name and
        // num; without one, it is the bare name.
        item.text = if (BotStrategyManager.hasRunningNum(bean)) getString(R.string.btr_strategy_running, name, bean.num) else name
        item.setOnClickListener {
            // Uses the child fragment manager, so the strategy page is tied to this fragment's
            // lifecycle; each tap replaces whatever page fl_strategy_page held.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_strategy_page, BotStrategyManager.getFragmentById(bean.id)).commit()
        }
        return item
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sub?.dispose()
    }

    companion object {
        @JvmStatic
        fun newInstance() = BotStrategyFragment()
    }
}
