package com.quavovex.module.trade.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.frank.www.base_library.utils.ui.DensityUtils
import com.google.android.material.tabs.TabLayout
import com.quavovex.module.trade.R

/** The contract page's tab bar: tab 0 the trade form, tab 1 the charts. */
class TradeChartsTabBarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        /** The bar's height, and its height while the push message bar shows above it. */
        val gTabBarHeight get() = DensityUtils.dp2px(40f)
        val gTabBarMaxHeight get() = DensityUtils.dp2px(76f)
    }

    private val tabLayout = TabLayout(context).apply {
        addTab(newTab().setText(R.string.btr_tab_trade))
        addTab(newTab().setText(R.string.btr_tab_charts))
    }

    init {
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, gTabBarHeight, android.view.Gravity.BOTTOM))
    }

    fun addOnTabSelectedListener(listener: TabLayout.OnTabSelectedListener) {
        tabLayout.addOnTabSelectedListener(listener)
    }

    fun isSelectedChartsTab() = tabLayout.selectedTabPosition == 1

    fun selectChartsTab(charts: Boolean) {
        tabLayout.getTabAt(if (charts) 1 else 0)?.select()
    }
}
