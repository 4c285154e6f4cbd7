/*
 * Fetches the current product list with a GET request and feeds it, filtered by product type, to
 * the page data that the child fragment's list shows. requestData sends the request through the
 * lazily built requestCurrent. onSuc stores the full answer in allList and calls filterCoin, which
 * copies the matching items into the page data and notifies mCallback; onFail marks the page
 * failed instead. filterCoin(type) only changes objectType and refilters allList, so changing the
 * type sends no new request. Subclasses can override filterCoin and requestData.
 */
package com.quavovex.module.fund.privatebank.concise

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.TypeReference
import com.quavovex.module.fund.R
import com.quavovex.module.fund.bean.ProductBeanV2
import com.quavovex.module.fund.bean.ProductCoinBeanV2
import com.quavovex.module.fund.bean.ProductCommandBeanV2
import com.quavovex.www.quavovex_library.manager.NewsUnreadManager
import com.quavovex.www.quavovex_library.widget.expand.ExpandGroupItemEntity
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.frank.www.base_library.net.BaseRequestModel
import com.frank.www.base_library.net.NetCallback
import com.frank.www.base_library.net.RequestConfig
import com.frank.www.base_library.net.RequestModel
import com.frank.www.base_library.net.ApiException
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.LifecycleTransformer
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import rx.functions.Action0

/**
 * Holds one list of current products for a child fragment, and takes the answer of its own
 * request.
 */
open class ConciseProductModel(mContext: Context) : BaseChildFragmengModel<Any>(mContext, "") {

    val TAG = "ConciseProductModel"
    /**
     * Built on first use with the context given to the constructor; every call to requestData
     * reuses this one request model.
     */
    val requestCurrent : BaseRequestModel<List<ProductCommandBeanV2>, *> by lazy {
        return@lazy CurrentRequestFactory(mContext)()
    }

    /**
     * Full unfiltered answer of the last successful request; filterCoin reads only from here, so
     * it must be filled before refiltering shows anything.
     */
    var allList: MutableList<ProductCommandBeanV2> = mutableListOf()

    /**
     * Groups keyed by coinSymbol; a bean whose symbol is already present updates that group rather
     * than adding a second one.
     */
    val mapExpandGroup: MutableMap<String, ExpandGroupItemEntity<ProductCoinBeanV2, ProductBeanV2>> = mutableMapOf()

    /**
     * Product type compared with crType in filterCoin; 0 means no filter.
     */
    var objectType = 0
    var mXRecyclerView: XRecyclerView? = null
    var mDismissCallback: Action0? = null

    init {
        setBgColorId(R.color.transparent)
    }

    fun addData(bean: ProductCoinBeanV2): ExpandGroupItemEntity<*, *> {
        var expand = mapExpandGroup.get(bean.coinSymbol)
        if (expand == null) {
            expand = ExpandGroupItemEntity<ProductCoinBeanV2, ProductBeanV2>()
            mapExpandGroup.put(bean.coinSymbol, expand)
            // Only the first group ever added starts expanded, since the map size is 1 only right
            // after that first insert.
            if (mapExpandGroup.size == 1) {
                expand.isExpand = true
            }
        }
        // Parent and children are set again even for an existing group, so the latest bean's
        // productList replaces the old children.
        expand.setParent(bean)
        expand.setChildList(bean.productList)
        return expand
    }

    open fun filterCoin() {
        // Page data is cleared and rebuilt on every call, so it never keeps items from an earlier
        // type.
        getMPageBean().getMData().clear()
        if (objectType == 0) {
            getMPageBean().getMData().addAll(allList)
        } else {
            val list = allList.filter { it.crType == objectType }
            getMPageBean().getMData().addAll(list)
        }
        mCallback.callback(getMPageBean())
    }


    /**
     * 获取某个位置所在父位置
     */
    fun getParentPosition(position: Int) :Int{
        // Counts flat rows: each item adds one and an expanded group also adds its children.
        // Example: with an expanded group of 3 children at index 0 and another group at index 1,
        // position 1 returns 1 + 3 = 4. A position past the end returns the total row count.
        var tempPosition = 0
        getMPageBean().getMData()?.forEachIndexed { index, any ->
            if (index == position) {
                return tempPosition
            }
            tempPosition++
            if (any is ExpandGroupItemEntity<*, *>) {
                if (any.isExpand) {
                    tempPosition += any.getChildList()?.size ?: 0
                }
            }
        }
        return tempPosition
    }


    open fun clickChild(symbol: String) {

    }

    override fun initData(adapter: MultiItemTypeAdapter<Any>) {
        adapter.addItemViewDelegate(ConciseProductDelegate(mContext))
    }

    fun onFail(err: ApiException?): Boolean {
        // Returns false after showing the failure state; the items already in the page data are
        // not cleared here.
        getMPageBean().setStatus(PageBean.status_fail)
        mCallback.callback(getMPageBean())
        return false
    }

    override fun onLoadMore() {
        // The next page number is passed on, but onSuc sets the page back to 1 and replaces
        // allList with the whole answer.
        requestData(getMPageBean().getPage() + 1)
    }

    override fun onRefresh() {
        requestData(1)
    }

    open fun requestData(page: Int) {
        val map: MutableMap<String, Any> = mutableMapOf()
        // Only the language and platform flags are sent; the page number is not part of the map.
        map.put("lang", NewsUnreadManager.getLangForCookie())
        map.put("ios", 0)
        map.put("web", 0)
        map.put("android", 1)
        requestCurrent.request(map, object : NetCallback<List<ProductCommandBeanV2>>(mContext) {
            override fun onSuccess(data: List<ProductCommandBeanV2>) = onSuc(data)
            override fun netError(e: ApiException) { onFail(e) }
        })
    }

    override fun setRecycler(coin_recycler: RecyclerView) {
        // The cast throws if the list view is not an XRecyclerView. Loading more is turned off,
        // matching onSuc, which treats each answer as the whole list.
        mXRecyclerView = coin_recycler as XRecyclerView
        mFragment?.isPageChangeFresh = false
        mXRecyclerView!!.setLoadingMoreEnabled(false)

        // With clipping off, the bottom padding lets the last row scroll up above the padded area.
        coin_recycler.setClipToPadding(false)
        val paddingBottom = getMContext().getResources().getDimensionPixelSize(R.dimen.space_32dp)
        coin_recycler.setPadding(0, getMContext().getResources().getDimensionPixelSize(R.dimen.space_10dp), 0, paddingBottom)

        getMPageBean().setEmptyIcon(R.drawable.ic_no_product)
        getMPageBean().setEmptyHint(getMContext().getString(R.string.lab_no_product))
    }

    fun onSuc(result: List<ProductCommandBeanV2>) {
        // Each answer replaces the whole list and is treated as page 1.
        getMPageBean().setPage(1)
        getMPageBean().setStatus(PageBean.status_suc)
        allList.clear()
        allList.addAll(result)
        filterCoin()
    }

    override fun bindLifecycle(): LifecycleTransformer<*>? {
        return null
    }

    fun filterCoin(type: Int) {
        objectType = type
        filterCoin()
    }
}

/**
 * Builds the GET request for /v4/products/current, whose answer is parsed as a list of
 * ProductCommandBeanV2.
 */
private class CurrentRequestFactory(private val mContext: Context? = null) {
    operator fun invoke(): BaseRequestModel<List<ProductCommandBeanV2>, *> {
        return RequestModel(
                RequestConfig.Builder<List<ProductCommandBeanV2>>()
                        .setMContext(mContext)
                        .setUrl("/v4/products/current")
                        .setDialogType(0)
                        .setTypeReference(object : TypeReference<List<ProductCommandBeanV2>>() {})
                        .setCanCancel(true)
                        .build()
                        .apply {
                            // These fields are set on the built config rather than through the
                            // builder.
                            mIsList = true
                            mWhat = 10001
                            mRequestType = RequestConfig.Request_Type_Get
                        })
    }
}
