package com.quavovex.module.trade.spot

import android.view.View
import android.widget.TextView
import com.quavovex.module.trade.R

/** Fades the apply button out as the pager leaves the rank page (page 0). */
class BotTabPageScrolledListener(private val fragment: BotTabFragment) : (Int, Float, Int) -> Unit {
    override fun invoke(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val apply = fragment.view?.findViewById<TextView>(R.id.tv_apply) ?: return
        apply.alpha = if (position == 0) 1 - positionOffset else 0f
        apply.isClickable = position == 0 && positionOffset == 0f && apply.visibility == View.VISIBLE
    }
}
