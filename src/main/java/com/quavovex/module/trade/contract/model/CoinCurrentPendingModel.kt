/*
 * Shows the coin-margined contract list of current open orders and lets the user cancel them one
 * at a time or all at once. Pages of orders load from the server into mPageBean.mData.
 * Single-order pushes arriving through callback(data) are merged into the same list. Every change
 * to the list goes through callback(), which runs the parent's handling, toggles the batch-cancel
 * button and rebuilds the shared cCoin_Dots price marks. onlyCurrent together with coinPair, which
 * registChanel sets, decides whether requests, pushes and batch cancels cover one pair or all
 * pairs.
 */
package com.quavovex.module.trade.contract.model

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
import com.quavovex.module.trade.activity.pend.weiget.CoinContractBatchConfirmTipDialog
import com.quavovex.module.trade.contract.widget.CoinCurrentPendAdapter
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.datasrc.DataContextApplication
import com.quavovex.www.quavovex_library.manager.BaseManager
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean
import com.quavovex.www.quavovex_library.model.BaseModelBeanV3
import com.quavovex.www.quavovex_library.mvp.ErrPath
import com.quavovex.www.quavovex_library.network.NetworkUtils
import com.quavovex.www.quavovex_library.network.RequestParms
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.frank.www.base_library.toast.ToastUtils
import com.frank.www.base_library.utils.CollectionUtils
import com.frank.www.base_library.utils.thread.ExecutorUtils
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 备注：币本位当前委托
 */
class CoinCurrentPendingModel(mContext: Context,title:String) : CPendModel<BaseCoinOrderBean>(mContext, title,2) {
    /**
     * Created on the first batch-cancel tap and reused after that, so its confirm listener is
     * registered only once.
     */
    var mBatchConfirmTipDialog: BatchConfirmTipDialog? = null
    init {
        // Marks the orders in this list as coin-margined contract orders for the parent model.
        mAccount = TradeEnumType.AccountType.CONTRACT_COIN
    }

    /**
     * This map is shared across cancels, and each call overwrites "order_id", so a request sends
     * only the id it was given.
     */
    val parmsCancelTrade =HashMap<String, Any>()
    private fun cancelTrade(orderId: String) {
        showProgressDialog()
        parmsCancelTrade["order_id"] = orderId
        val body = RequestParms.build_V3(parmsCancelTrade)
        // doFinally closes the progress dialog on both success and failure. A transport error
        // shows the busy toast in doOnError, and the subscribe error handler adds nothing.
        NetworkUtils.getRequestService("33185").baseCoinOrderCancel(body)
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { dimissmProgressDialog() }
                .doOnError {
                    ToastUtils.show(R.string.toast_server_busy)
                }
                .subscribe({ v: BaseModelBeanV3<*> ->
                    if (v.isSucc) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.cancel_pend_suc))
                        // The cancelled row is removed locally instead of reloading the page.
                        updateList(orderId)
                    } else {
                        ErrPath.handle(mContext, v, null)
                    }
                }, {})
    }

    override fun onRefresh() {
        // Page 1 makes loadData replace the list instead of appending to it.
        loadData(1)
    }

    override fun onLoadMore() {
        // Asks for the page after the one the server last reported, so page 3 follows a loaded
        // page 2.
        loadData(mPageBean.page + 1)
    }

    private fun loadData(num:Int) {

        val map = HashMap<String, Any>()
        map["page"] = num
        map["order_side"] = 0
        map["page_size"] = 50
        // An empty pair asks for orders of every pair. The current pair is used only when
        // filtering.
        map["pair"] = if (onlyCurrent) coinPair else ""
        val body = RequestParms.build_V3(map)
        NetworkUtils.getRequestService("33185").baseCoinOrderList(body)
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { dimissmProgressDialog() }
                .subscribe({ v ->
                    if (v.isSucc) {
                        mPageBean.tatalPage=v.result.totalPage
                        mPageBean.page = v.result.page
                        // The page number the server sends back decides the case: page 1 replaces
                        // mData and later pages append. A refresh therefore drops rows that are no
                        // longer open.
                        if(mPageBean.page==1){
                            mPageBean.mData.clear()
                            mPageBean.mData.addAll(v.result.items)
                        }else{
                            mPageBean.mData.addAll(v.result.items)
                        }
                        mPageBean.status=BaseChildFragmengModel.PageBean.status_suc
                        callback()
                    }else{
                        // A non-success reply and a transport error both mark the page failed and
                        // still call callback, so the view can leave its loading state.
                        mPageBean.status=BaseChildFragmengModel.PageBean.status_fail
                        callback()
                    }
                }, {
                    mPageBean.status=BaseChildFragmengModel.PageBean.status_fail
                    callback()
                })
    }

    override fun initData(adapter: MultiItemTypeAdapter<Any>) {

        val currentPendAdapter = CoinCurrentPendAdapter(mContext)
        // A click anywhere on a row cancels that order by its id.
        currentPendAdapter.setOnClickListener{ view, o ->
            if (o is BaseCoinOrderBean) {
                cancelTrade(o.id)
            }
        }

        adapter.addItemViewDelegate(currentPendAdapter)
    }

    fun registChanel(pair: String) {
        coinPair=pair
        // Marks from the previous pair are cleared at once and are rebuilt on the next callback().
        DataContextApplication.getInstance().cCoin_Dots.clear()

        // When filtering, the list has to be reloaded for the new pair. Otherwise the rows stay
        // and only the marks are recomputed.
        if(onlyCurrent){
            onRefresh()
        }else{
            callback()
        }
    }

    override fun callback(data: Any?) {

        data as BaseCoinOrderBean
        if (mPageBean.mData == null) return
        if (onlyCurrent) {//只看本币对
            if (data.pair != coinPair) {
                return
            }
        }

        // Merge rule: a listed order is removed if it is no longer effective, or else updated in
        // place. An unlisted effective order is inserted at the top, and an unlisted ineffective
        // one is ignored. For example, a push for listed order A that is no longer effective
        // removes A.
        var isFind = false
        val items = mPageBean.mData//本地数据
        for (item in items) {
            item as BaseCoinOrderBean
            if (item.id == data.id) {
                isFind = true
                if(!data.isEffectivePending){//无效单不显示
                    items.remove(item)
                }else{
                    data.copyToBean(item)
                }
                // The loop breaks right after the removal, so iteration never continues over the
                // changed list.
                break
            }
        }


        if (!isFind) {//未找到，插到最前
            if(data.isEffectivePending){//有效单显示
                // A fresh bean is filled so the list never holds the pushed object itself.
                items.add(0,data.copyToBean(BaseCoinOrderBean()))
            }
        }
        callback()
    }

    var tv_batch_cancel:TextView? =null
    override fun setTopView(topParent: FrameLayout) {
        topParent.removeAllViews()
        val view = LayoutInflater.from(mContext).inflate(R.layout.btr_top_batch_cancel, topParent)
        view.run {
            tv_batch_cancel=findViewById(R.id.tv_batch_cancel)
            layoutParams =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        tv_batch_cancel?.setOnClickListener {
            showBatchCancel(it)
        }
    }
    /**
     * The batch button and price marks are recomputed here on every list change, so they stay in
     * step with mData.
     */
    override fun callback() {
        super.callback()

        updateCacelAll()
        updateCurrentPend(mPageBean.mData)
    }

    private fun canBatchCancel():Boolean{
        return true
    }

    private fun updateCacelAll(){
        // The button shows only when at least two orders are listed. A single order is cancelled
        // from its own row.
        if(canBatchCancel()&&mPageBean.mData.size>1){
            tv_batch_cancel?.visibility =View.VISIBLE
        }else{
            tv_batch_cancel?.visibility =View.GONE
        }
    }

    private fun updateCurrentPend(list: List<Any>) {

        // The marks are cleared first so each call rebuilds them from scratch, and an empty list
        // leaves none.
        DataContextApplication.getInstance().cCoin_Dots.clear()
        if (CollectionUtils.isEmpty(list)) return
        for (t in list) {
            if (t !is BaseCoinOrderBean) continue
            // Only orders of coinPair add marks, even when the list shows every pair.
            if (TextUtils.equals(coinPair,t.pair)) {
                DataContextApplication.getInstance().putCCoinPend(t.price, t.isBuy)
            }
        }

    }

    private fun showBatchCancel(v: View?)
    {
        if (mBatchConfirmTipDialog == null) {
            mBatchConfirmTipDialog =
                CoinContractBatchConfirmTipDialog(
                    mContext
                )
            mBatchConfirmTipDialog!!.setOnConfirm {
                // After a batch cancel, asset manager 1 is asked for a delayed update and the list
                // reloads from page 1.
                val manager: BaseManager<*>? = QuavovexRouter.getQuavovexFundService().getAssetsManager(1)
                manager?.updateDelay()
                onRefresh()
            }
        }

        // The batch scope follows the list's filter: the current pair, or every pair through an
        // empty string.
        val pair = if (onlyCurrent) coinPair else ""
        mBatchConfirmTipDialog!!.checkShow(pair, 0, false)
    }

    private fun updateList(orerId:String) {

        // Only the first row with a matching id is removed. callback runs before the break, so the
        // loop stops right after the removal.
        for (t in mPageBean.mData) {
            if (t is BaseCoinOrderBean) {
                if (orerId == t.id) {
                    mPageBean.mData.remove(t)
                    callback()
                    break
                }
            }
        }

    }
}
