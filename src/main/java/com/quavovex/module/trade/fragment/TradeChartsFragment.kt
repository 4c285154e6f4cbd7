package com.quavovex.module.trade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType

/**
 * A contract page's charts tab. The chart engine is not part of this program: the tab shows its
 * name and keeps whether it runs (resume/pause).
 */
class TradeChartsFragment(val accountType: AccountType = AccountType.CONTRACT) : Fragment() {
    var isRunning = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.btr_tab_charts) }

    fun resume() {
        isRunning = true
    }

    fun pause() {
        isRunning = false
    }

    fun updatePair() {
    }

    fun onScrollStateChanged(scroll: Boolean) {
    }
}
