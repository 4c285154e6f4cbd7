/*
 * Forwards each ViewPager.OnPageChangeListener callback to a function set through the matching
 * setter, and drops an event whose function was never set. Setting a function again replaces the
 * previous one, so only one handler per event is held.
 */
package com.quavovex.www.quavovex_library.utils.adapter

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager page listener whose three events each go to an optional function.
 */
class CommPageChangeListener : ViewPager.OnPageChangeListener {
    private var onPageScrolled: ((Int, Float, Int) -> Unit)? = null
    private var onPageSelected: ((Int) -> Unit)? = null
    private var onPageScrollStateChanged: ((Int) -> Unit)? = null

    fun setOnPageScrolled(listener: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        onPageScrolled = listener
    }

    fun setOnPageSelected(listener: (position: Int) -> Unit) {
        onPageSelected = listener
    }

    fun setOnPageScrollStateChanged(listener: (state: Int) -> Unit) {
        onPageScrollStateChanged = listener
    }

    /**
     * Called many times during one swipe, with positionOffset moving from 0 toward 1 as the page
     * slides.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        onPageScrollStateChanged?.invoke(state)
    }
}
