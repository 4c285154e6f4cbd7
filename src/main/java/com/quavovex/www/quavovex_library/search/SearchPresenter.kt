/*
 * Builds the flat list of rows for a coin search. addData fetches matches from MarketDataManager
 * and sorts them into spot, margin and contract groups, where margin pairs also join spot.
 * checkCoin then appends a title, the type switcher, a sort header when the group has rows, and
 * the selected group's rows. The group lists are cleared and refilled on each addData call. The
 * sort settings, the selected type and each group's isShowAll flag stay on the presenter, so a
 * caller can change them and call checkCoin again to redraw from the cached groups.
 */
package com.quavovex.www.quavovex_library.search

import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.manager.MarketPairManager
import com.quavovex.www.quavovex_library.model.MarketBean
import com.quavovex.www.quavovex_library.search.bea.NullSearchItem
import com.quavovex.www.quavovex_library.utils.SortHelper
import com.quavovex.www.quavovex_library.websocketnew.pushmanager.MarketDataManager
import com.frank.www.base_library.application.BaseApplication
import com.frank.www.base_library.utils.CollectionUtils

/**
 * 搜索框 presenter
 *
 */
class SearchPresenter {

    /**
     * One shared instance, appended every time there is nothing to show.
     */
    private val mNoDataBean = NullSearchItem()
    /**
     * Resolved lazily from the application context on first use.
     */
    private val mTitle by lazy { BaseApplication.getContext().getString(R.string.lab_search_result) }
    private val mSearchResultSortBean = SearchResultSortBean()
    private val mShowCoinTypeBean = ShowCoinTypeBean()
    private val mShowSpotAllBean = SearchShowAllBean()
    private val mShowMarginAllBean = SearchShowAllBean()
    private val mShowContractAllBean = SearchShowAllBean()

    /**
     * If nothing matches, only the placeholder is appended, with no title or type switcher.
     */
    fun addData(coin: String, list: MutableList<Any>) {
        val searchData = MarketDataManager.getInstance().getSearchData(coin.uppercase())
        if (CollectionUtils.isEmpty(searchData)) {
            list.add(mNoDataBean)
            return
        }

        mShowSpotAllBean.mList.clear()
        mShowMarginAllBean.mList.clear()
        mShowContractAllBean.mList.clear()

        for (resultBean in searchData) {
            // Contract is checked first, so a bean flagged as both contract and margin lands only
            // in the contract group.
            if (resultBean.isContract) {
                mShowContractAllBean.mList.add(resultBean)
                continue
            }

            // Margin pairs are listed under both margin and spot.
            if (resultBean.isMargin) {
                mShowMarginAllBean.mList.add(resultBean)
                mShowSpotAllBean.mList.add(resultBean)
                continue
            }

            mShowSpotAllBean.mList.add(resultBean)
        }

        checkCoin(coin, list)// 添加数据
    }

    /**
     * Only appends to list and never clears it, so the caller must pass an empty or freshly reset
     * list.
     */
    fun checkCoin(keywords: String, list: MutableList<Any>) {
        list.add(mTitle)

        list.add(mShowCoinTypeBean)
        if (mShowCoinTypeBean.marketPairType == MarketPairManager.MarketPairType.SPOT) {
            if (!CollectionUtils.isEmpty(mShowSpotAllBean.mList)) {
                list.add(mSearchResultSortBean)
            }

            addData(keywords, mShowSpotAllBean, list)
        } else if (mShowCoinTypeBean.marketPairType == MarketPairManager.MarketPairType.MARGIN) {
            if (!CollectionUtils.isEmpty(mShowMarginAllBean.mList)) {
                list.add(mSearchResultSortBean)
            }

            addData(keywords, mShowMarginAllBean, list)
        } else {
            if (!CollectionUtils.isEmpty(mShowContractAllBean.mList)) {
                list.add(mSearchResultSortBean)
            }

            addData(keywords, mShowContractAllBean, list)
        }
    }

    fun getShowCoinTypeBean(): ShowCoinTypeBean {
        return mShowCoinTypeBean
    }

    /**
     * Sorting rewrites the group's own list, so the sorted order is kept for later calls.
     */
    private fun addData(keywords: String, bean: SearchShowAllBean, parent: MutableList<Any>) {
        if (CollectionUtils.isEmpty(bean.mList)) {
            parent.add(mNoDataBean)
            return
        }

        // With a chosen order, SortHelper's result replaces the list contents. Without one, rows
        // are ordered by how well they match the keywords.
        if (mSearchResultSortBean.order != null) {
            val list: MutableList<MarketBean.ResultBean> = SortHelper.getInstance().sort(bean.mList, mSearchResultSortBean.order, mSearchResultSortBean.isDesc)
            bean.mList.clear()
            bean.mList.addAll(list)
        } else {
            SortHelper.getInstance().sortCoinBeanListBySearchMatch(keywords, bean.mList)
        }

        // 最多默认展示5条
        if (bean.mList.size <= 5) {
            parent.addAll(bean.mList)
        } else {
            if (bean.isShowAll) {
                parent.addAll(bean.mList)
            } else {
                // For example, with 8 rows and isShowAll false, rows 0 to 4 are added and then the
                // group bean itself as the show-all row. With 5 or fewer rows, no show-all row is
                // added.
                parent.addAll(bean.mList.subList(0, 5))
            }

            parent.add(bean) // 要展示all的item
        }
    }

    class ShowCoinTypeBean {
        var marketPairType: MarketPairManager.MarketPairType = MarketPairManager.MarketPairType.SPOT
    }

    class SearchResultSortBean {
        var order: SortHelper.MarketOrder? = null
        var isDesc = false
    }

    class SearchShowAllBean {
        val mList: MutableList<MarketBean.ResultBean> = ArrayList()
        var isShowAll = false
    }
}
