/*
 * Backs the open-orders list of the contract account. Pages come from the network into mPageBean,
 * pushed single-order updates are merged into the same list, and orders can be cancelled one at a
 * time or through a batch dialog. Every path that changes the list ends in callback(), which
 * refreshes the batch-cancel button and rebuilds the shared pending-price store. coinPair and
 * onlyCurrent together decide which pair is requested, which pushes are accepted and which orders
 * feed the price store.
 */
package com.quavovex.module.trade.contract_u.model

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog
import com.quavovex.module.trade.activity.pend.weiget.UContractBatchConfirmTipDialog
import com.quavovex.module.trade.contract.model.CPendModel
import com.quavovex.module.trade.contract_u.item.UCurrentPendAdapter
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.datasrc.DataContextApplication
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean
import com.quavovex.www.quavovex_library.mvp.ErrPath
import com.quavovex.www.quavovex_library.network.NetworkUtils
import com.quavovex.www.quavovex_library.network.RequestParms
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.frank.www.base_library.toast.ToastUtils
import com.frank.www.base_library.utils.CollectionUtils
import com.frank.www.base_library.utils.thread.ExecutorUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.reactivex.android.schedulers.AndroidSchedulers

class UContractCurrentPendingModel(mContext: Context, title: String) : CPendModel<BaseCoinOrderBean?>(mContext, title, 2) {
    var mBatchConfirmTipDialog: BatchConfirmTipDialog? = null
    val compare: Comparator<BaseCoinOrderBean> = Comparator { o1: BaseCoinOrderBean, o2: BaseCoinOrderBean ->
        val createdA = o1.createdAt.toLongOrNull()
        val createdB = o2.createdAt.toLongOrNull()
        if (createdA == null || createdB == null) {
            0
        } else createdB.compareTo(createdA)
    }

    init {
        mAccount = TradeEnumType.AccountType.CONTRACT
    }

    override fun initData(adapter: MultiItemTypeAdapter<Any>) {
        val currentPendAdapter = UCurrentPendAdapter(mContext)
        // Clicks on an order row cancel that order by its id; items of any other type are ignored.
        currentPendAdapter.setOnClickListener { view: View?, item: Any? ->
            if (item is BaseCoinOrderBean) {
                cancelTrade(item.id)
            }
        }
        adapter.addItemViewDelegate(currentPendAdapter)
    }

    override fun onLoadMore() {
        // The next page number comes from the page the server last reported, not from a local
        // counter.
        loadData(mPageBean.page + 1)
    }

    override fun onRefresh() {
        loadData(1)
    }

    /**
     * Lists are ignored. A pushed order is matched by id: a matched order that is no longer
     * effective is removed, while an effective one has its fields copied into the existing bean.
     * An unmatched effective order is inserted at the top, and an unmatched ineffective one is
     * dropped.
     */
    override fun callback(data: Any?) {
        if (data is List<*>) {
            return
        }
        // Any value that is not a list must be a BaseCoinOrderBean here, otherwise the cast
        // throws.
        data as BaseCoinOrderBean
        if (mPageBean.mData == null) {
            return
        }
        // In single-pair mode, pushes for other pairs are discarded so the list keeps only the
        // shown pair.
        if (onlyCurrent && data.pair != coinPair) {
            return
        }
        var isUpate = false
        for (`object` in mPageBean.mData) {
            val coinOrderBean = `object` as BaseCoinOrderBean
            if (coinOrderBean.id == (data.id)) {
                isUpate = true
                if (!data.isEffectivePending) {
                    // The loop breaks right after removal, so iteration never continues over the
                    // modified list.
                    mPageBean.mData.remove(`object`)
                } else {
                    data.copyToBean(coinOrderBean)
                }
                break
            }
        }
        if (!isUpate && data.isEffectivePending) {
            // A fresh bean is inserted, so the list never holds the pushed object itself.
            mPageBean.mData.add(0, data.copyToBean(BaseCoinOrderBean()))
        }
        callback()
    }

    /**
     * Switching pairs clears cCoin_Dots. Filtered mode reloads page 1 for the new pair; otherwise
     * the list stays as is and callback() rebuilds the price store for the new pair.
     */
    fun registChanel(pair: String) {
        this.coinPair = pair
        DataContextApplication.getInstance().cCoin_Dots.clear()
        if (onlyCurrent) {
            onRefresh()
        } else {
            callback()
        }
    }

    var tv_batch_cancel: TextView? = null
    override fun setTopView(topParent: FrameLayout) {
        // Clearing first keeps repeated calls from stacking several top bars.
        topParent.removeAllViews()
        // With a non-null parent, inflate returns that parent, so the layoutParams in this block
        // are set on topParent.
        LayoutInflater.from(mContext).inflate(R.layout.btr_top_batch_cancel, topParent).apply {
            tv_batch_cancel = findViewById<TextView>(R.id.tv_batch_cancel)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tv_batch_cancel?.setOnClickListener(View.OnClickListener { v ->
                showBatchCancel(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        }
    }

    private fun showBatchCancel(v: View?) {
        // The dialog is created once and reused. Confirming refreshes the assets manager and
        // reloads page 1.
        if (mBatchConfirmTipDialog == null) {
            mBatchConfirmTipDialog = UContractBatchConfirmTipDialog(mContext)
            mBatchConfirmTipDialog?.setOnConfirm {
                QuavovexRouter.getQuavovexFundService().getAssetsManager(1)?.updateDelay()
                onRefresh()
            }
        }
        // An empty pair means all pairs, the same convention loadData uses.
        val pair = if (onlyCurrent) coinPair else ""
        mBatchConfirmTipDialog?.checkShow(pair, 0, false)
    }

    /**
     * 是否可以批量撤单
     */
    private fun canBatchCancel(): Boolean {
        return true
    }

    private fun updateCacelAll() {
        // The batch button shows only with two or more orders; for example, one open order keeps
        // it hidden.
        if (canBatchCancel() && mPageBean.mData.size > 1) {
            tv_batch_cancel?.setVisibility(View.VISIBLE)
        } else {
            tv_batch_cancel?.setVisibility(View.GONE)
        }
    }

    /**
     * Order matters: the base update runs first, then the button, then the price store, all from
     * the same mPageBean.mData.
     */
    override fun callback() {
        super.callback()
        updateCacelAll()
        updateCurrentPend(mPageBean.mData)
    }

    /**
     * 获取当前交易的价格
     */
    private fun updateCurrentPend(beanList: List<*>) {
        // The store is cleared on every pass, so it holds only orders in the current list; an
        // empty list leaves it empty.
        DataContextApplication.getInstance().clearPendMapC()
        if (CollectionUtils.isEmpty(beanList)) {
            return
        }
        for (o in beanList) {
            if (o !is BaseCoinOrderBean) continue
            if (TextUtils.equals(coinPair, o.pair)) {
                // Only orders of the current coinPair contribute their price and side.
                DataContextApplication.getInstance().putCPend(o.price, o.isBuy)
            }
        }
    }

    /**
     * One map is reused across cancels; each call overwrites order_id before building the request.
     */
    val parmsCancelTrade = HashMap<String, Any?>()

    /**
     * 撤单
     */
    private fun cancelTrade(orerId: String) {
        // doFinally dismisses this progress dialog on both success and error.
        showProgressDialog()
        parmsCancelTrade.put("order_id", orerId)
        val build = RequestParms.build_V3(parmsCancelTrade)
        NetworkUtils.getRequestService("33186").UCoinOrderCancel(build)
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { dimissmProgressDialog() }
                .doOnError { throwable: Throwable? -> ToastUtils.show(R.string.toast_server_busy) }
                .subscribe({ v ->
                    if (v.isSucc) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.cancel_pend_suc))
                        // A successful cancel removes the order locally instead of reloading the
                        // page.
                        updateList(orerId)
                    } else {
                        // Failed responses go to ErrPath.handle for error display.
                        ErrPath.handle(mContext, v, null)
                    }
                }, {})
    }

    private fun updateList(orerId: String) {
        for (`object` in mPageBean.mData) {
            if (`object` is BaseCoinOrderBean && orerId == `object`.id) {
                mPageBean.mData.remove(`object`)
                callback()
                break
            }
        }
    }

    private fun loadData(page: Int) {
        // A fresh map is built per request, so parameters never leak between pages.
        val parmsCurrentPend: MutableMap<String, Any> = HashMap()
        parmsCurrentPend["page"] = page
        parmsCurrentPend["order_side"] = 0
        // With 50 per page, page 2 starts at the 51st order.
        parmsCurrentPend["page_size"] = 50
        parmsCurrentPend["pair"] = if (onlyCurrent) coinPair else ""
        val build = RequestParms.build_V3(parmsCurrentPend)
        NetworkUtils.getRequestService("33186").UCoinOrderList(build)
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { dimissmProgressDialog() }
                .subscribe({ v ->
                    if (v.isSucc) {
                        mPageBean.tatalPage = v.result.totalPage
                        mPageBean.page = v.result.page
                        // Page 1 replaces the list, so a refresh discards stale orders; later
                        // pages append to it.
                        if (mPageBean.page == 1) {
                            mPageBean.getMData().clear()
                            mPageBean.mData.addAll(v.result.items)
                        } else {
                            mPageBean.getMData().addAll(v.result.items)
                        }
                        mPageBean.setStatus(BaseChildFragmengModel.PageBean.status_suc)
                        callback()
                    } else {
                        // Both a failed response and a network error mark the page as failed and
                        // still call callback(), so the view leaves its loading state.
                        mPageBean.setStatus(BaseChildFragmengModel.PageBean.status_fail)
                        callback()
                    }
                }, {
                    mPageBean.setStatus(BaseChildFragmengModel.PageBean.status_fail)
                    callback()
                })
    }
}
