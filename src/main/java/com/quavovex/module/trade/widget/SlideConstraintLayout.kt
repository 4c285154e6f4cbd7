package com.quavovex.module.trade.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The contract screen's root layout: the room kept above its content for the trade/charts tab bar
 * and the length of its slide animation.
 */
class SlideConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var extraTopHeight = 0
        private set
    var animationDuration = 0L
        private set

    fun setExtraTopHeight(height: Int) {
        extraTopHeight = height
    }

    fun setAnimationDuration(duration: Int) {
        animationDuration = duration.toLong()
    }
}
