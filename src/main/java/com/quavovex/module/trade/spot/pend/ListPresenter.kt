package com.quavovex.module.trade.spot.pend

import android.content.Context
import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * A paged list: load puts a page's rows into mData (page 1 replaces them) and hands the presenter
 * to mCallBck after each answer, with status telling whether the request succeeded.
 */
abstract class ListPresenter<T>(val mContext: Context) {
    val mData = ArrayList<T>()
    var status = 0
    var page = 0
    private var more = false
    var mLifecycle: LifecycleTransformer<Any>? = null
    var mCallBck: ((ListPresenter<*>) -> Unit)? = null

    fun onRefresh() = load(1)

    fun onLoadMore() = load(page + 1)

    fun haveMore() = more

    protected abstract fun load(page: Int)

    protected fun onPage(page: Int, rows: List<T>, more: Boolean) {
        if (page == 1) mData.clear()
        mData.addAll(rows)
        this.page = page
        this.more = more
        status = status_suc
        mCallBck?.invoke(this)
    }

    protected fun onFail() {
        status = status_fail
        mCallBck?.invoke(this)
    }

    companion object {
        val status_suc = 1
        val status_fail = 2
    }
}
