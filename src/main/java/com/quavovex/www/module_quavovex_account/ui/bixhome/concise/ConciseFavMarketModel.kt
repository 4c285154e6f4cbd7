/*
 * Polls the favourite market pairs once a second and publishes them as the page data for the
 * favourites list. Each tick reads the favourite pairs and may append a USDT/USDC pair built by
 * ConciseMarketModel.addUsdtUsdcPair. It then sorts them by order and hands the result to onSuc on
 * the main thread. onSuc fills mPageBean and reports through mHaveFavCallback whether any
 * favourites exist. onRefresh, onLoadMore and resume all restart the same timer and pause stops
 * it, and because interval disposes the one stored subscription first, only one timer is live at a
 * time.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise

import android.content.Context

import com.quavovex.www.quavovex_library.manager.MarketPairManager
import com.quavovex.www.quavovex_library.model.MarketBean
import com.quavovex.www.quavovex_library.network.rx.RxJavaUtils
import com.quavovex.www.quavovex_library.utils.SortHelper
import com.quavovex.www.quavovex_library.utils.favorite.FavoriteLocalUtils
import com.quavovex.www.quavovex_library.websocketnew.pushmanager.MarketDataManager
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.quavovex.www.module_quavovex_account.R
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.market.ConciseMarketDelegate
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.market.ConciseMarketFavNullDelegate
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.utils.thread.ExecutorUtils
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ConciseFavMarketModel(mContext: Context) : BaseChildFragmengModel<Any>(mContext, mContext.getString(R.string.coin_tab_user)) {

    /**
     * Read again on every tick, so a new value takes effect within a second without restarting the
     * timer.
     */
    var order = SortHelper.MarketOrder.MARKET_VALUE // 默认市值的
    var mHaveFavCallback: BaseCallback<Boolean>? = null // 是否有关注的回调

    private var disposable: Disposable? = null

    init {
        bgColorId = R.color.transparent
        mPageBean.emptyHint = mContext.getString(R.string.chart_null)
    }

    /**
     * The first tick fires at once (delay 0), then every 1000 ms. onBackpressureLatest drops stale
     * ticks if the main thread falls behind.
     */
    private fun interval() {
        RxJavaUtils.dispose(disposable)
        disposable = Flowable.interval(
            0, 1000L, TimeUnit.MILLISECONDS)
            .onBackpressureLatest()
            .map { aLong ->
                val dataList = MarketDataManager.getInstance().getFavoritePairsByType(MarketPairManager.MarketPairType.UNKNOWN, false)
                // The USDT/USDC pair is added before sorting, so here it is ranked together with
                // the favourites by order instead of being pinned first.
                if (FavoriteLocalUtils.getInstance().isLiteModeUsdtCoinFavorite) {
                    ConciseMarketModel.addUsdtUsdcPair(dataList)
                }
                SortHelper.getInstance().sort(dataList, order, true)
            }
            .subscribeOn(ExecutorUtils.getRxJavaSchedulerSingle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
            }
            .subscribe { list -> onSuc(list) }
    }

    private fun onSuc(dataList: List<MarketBean.ResultBean>) {
        mPageBean.mData.clear()
        // The callback fires on every tick, not only when the answer changes.
        if (dataList.isNotEmpty()) {
            // 有关注的币对
            mHaveFavCallback?.callback(true)
            mPageBean.mData.addAll(dataList)
        } else {
            // 没关注的币对
            mHaveFavCallback?.callback(false)
            // One placeholder item keeps the list non-empty, so a row is still shown when nothing
            // is favourited.
            mPageBean.mData.add("")
        }
        mPageBean.status = PageBean.status_suc
        callback()
    }

    override fun initData(adapter: MultiItemTypeAdapter<Any>) {
        adapter.addItemViewDelegate(ConciseMarketDelegate(mContext))
        adapter.addItemViewDelegate(ConciseMarketFavNullDelegate(mContext))
    }

    override fun onLoadMore() {
        interval()
    }

    override fun onRefresh() {
        interval()
    }

    fun pause() {
        RxJavaUtils.dispose(disposable)
    }

    fun resume() {
        interval()
    }

}
