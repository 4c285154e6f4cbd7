package com.quavovex.www.quavovex_library.callback

import androidx.recyclerview.widget.RecyclerView

/** Tells whether a list has stopped scrolling (true) or is scrolling (false), on each change. */
class ScrollStopListener : RecyclerView.OnScrollListener() {
    private var onScrolling: ((Boolean) -> Unit)? = null

    fun setOnScrolling(listener: (Boolean) -> Unit) {
        onScrolling = listener
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        onScrolling?.invoke(newState == RecyclerView.SCROLL_STATE_IDLE)
    }
}
