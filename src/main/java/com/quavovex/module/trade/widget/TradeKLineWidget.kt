package com.quavovex.module.trade.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The contract page's K-line header: the pair's title and current price; closeView folds it away. */
class TradeKLineWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var title: String? = null
    private var current: String? = null

    fun refresh(symbol: String?, current: String?, title: String, onScreen: Boolean) {
        this.current = current
        this.title = title
        refresh()
    }

    fun refresh() {
        visibility = VISIBLE
        text = listOfNotNull(title, current).joinToString("  ")
    }

    fun closeView() {
        visibility = GONE
    }
}
