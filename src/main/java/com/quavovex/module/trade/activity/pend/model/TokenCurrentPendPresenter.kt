/*
 * Drives the list of a user's open token orders by registering row delegates on a multi-type
 * adapter, supplying the tab models and buy/sell filters, and turning row clicks and batch actions
 * into cancel requests. Every row delegate shares pendCancelClick, which routes by click type to a
 * prompt dialog, one of three single-order cancel paths, or a plain refresh. The single cancels
 * reuse shared parameter maps and one NetCallback that hides the progress dialog and calls
 * onRefres when the request ends. mCoin and mCurrency, set by setmPair or the pair chooser, gate
 * batch cancel and build the pair passed to the confirm dialog. canBatchCancel must run before
 * batchCancelNum reads its list.
 */
package com.quavovex.module.trade.activity.pend.model

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.OrderHistoryListActivity
import com.quavovex.module.trade.activity.pend.BasePendModel
import com.quavovex.module.trade.activity.pend.IPendHistoryView
import com.quavovex.module.trade.activity.pend.current.CurIcePendModel
import com.quavovex.module.trade.activity.pend.current.CurLimitPendModel
import com.quavovex.module.trade.activity.pend.current.TokenPendModel
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog
import com.quavovex.module.trade.activity.pend.weiget.ChooseTokenPairDialog
import com.quavovex.module.trade.spot.item.ConditionItemDelagate
import com.quavovex.module.trade.spot.item.TrackItemDelagate
import com.quavovex.module.trade.transaction.trans.BergItemDelagate
import com.quavovex.module.trade.transaction.trans.DynamicPendItemDelagate
import com.quavovex.module.trade.transaction.trans.PendItemDelagate
import com.quavovex.module.trade.transaction.trans.PendingOnClickListener
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.dialog.ProgressDialog
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3
import com.quavovex.www.quavovex_library.network.net.BoxBaseRequestModel
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.frank.www.base_library.application.BaseApplication
import com.frank.www.base_library.net.ApiException
import com.frank.www.base_library.net.NetCallback
import com.frank.www.base_library.toast.ToastUtils
import com.frank.www.base_library.utils.CollectionUtils
import com.frank.www.base_library.utils.GsonUtils
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

open class TokenCurrentPendPresenter(mContext: Context, baseView: IPendHistoryView, accountType: TradeEnumType.AccountType) : AbsTokenPendPresenter(mContext, baseView, accountType) {

    /**
     * Shared by all five row delegates registered in init; type picks the action, and id is passed
     * straight to the chosen cancel call.
     */
    val pendCancelClick by lazy {
        object : PendingOnClickListener() {
            override fun click(type: Int, id: String, view: View?) {
                super.click(type, id, view)
                if (type == 1) {
                    val myDataAdapter = MyDataAdapter()
                    myDataAdapter.addAction(14, id)
                    // With no clicked view the dialog anchors on the activity's decor view, so
                    // mContext must then be an Activity or the cast throws.
                    RouterManager.showPromptNavigationDialog(mContext, view
                            ?: (mContext as Activity).window.decorView, myDataAdapter, false)
                } else if (type == 2) {
                    cancelTrade(id)
                } else if (type == 3) {
                    cancelPlanAndBerg(id)
                } else if (type == 4) {
                    cancelStrategyTrade(id)
                } else if (type == 5) {
                    // Type 5 sends no request here; it only reports success and reloads the list.
                    ToastUtils.showMessage(mContext, mContext.getString(R.string.btr_cancel_trailing_success))
                    onRefres()
                }
            }
        }
    }
    val mProgressDialog by lazy {
        ProgressDialog(mContext)
    }
    val cancelOrder by lazy {
        object : BoxBaseRequestModel<OrderInfoTemp>(mContext, RxHttpBoxJsonV3.url(RxHttpV3.orderpending_cancelorder_V3())) {}
    }

    val cancelTokenStrategyOrder by lazy {
        object : BoxBaseRequestModel<OrderInfoTemp>(mContext, RxHttpBoxJsonV3.url(RxHttpV3.orderpending_cancel_strategy_order())) {}
    }
    val cancelOrderMargin by lazy {
        object : BoxBaseRequestModel<OrderInfoTemp>(mContext, RxHttpBoxJsonV3.url(RxHttpV3.orderpending_cancel_margin())) {}
    }
    /**
     * One map reused by cancelStrategyTrade and cancelTrade; each call overwrites orders_id, so it
     * holds only the latest id.
     */
    val parmCancel by lazy {
        HashMap<String, Any>()
    }
    private var mChooseTokenPairDialog: ChooseTokenPairDialog? = null

    var mBatchConfirmTipDialog: BatchConfirmTipDialog? = null

    var cancelOrderList = mutableListOf<String>()
    val cancelPlanTrade by lazy {
        // Unlike the other cancel models, this one posts form fields rather than JSON.
        object : BoxBaseRequestModel<Int>(mContext, RxHttpBoxFormV3.url(RxHttpV3.cancel_plan_trade())) {}
    }
    val parmCancelPlan by lazy {
        HashMap<String, Any>()
    }
    /**
     * One callback serves all three single-order cancels; netFinal refreshes the list and hides
     * the progress dialog after every request, while netError only shows the error text.
     */
    val cancelCallback by lazy {
        object : NetCallback<Any>(mContext) {
            override fun netError(e: ApiException) {
                ToastUtils.showMessage(mContext, e.message)
            }

            override fun onSuccess(data: Any?) {
                mProgressDialog.dismiss()
                ToastUtils.showMessage(mContext, R.string.cancel_suc)
            }

            override fun netFinal() {
                onRefres()
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Cancels by trade_id through the form endpoint; the progress dialog shown here is hidden by
     * cancelCallback.
     */
    fun cancelPlanAndBerg(id: String) {
        mProgressDialog.show()
        parmCancelPlan["trade_id"] = id
        cancelPlanTrade.request(parmCancelPlan, cancelCallback)
    }


    fun cancelStrategyTrade(id: String) {
        mProgressDialog.show()
        parmCancel["orders_id"] = id
        cancelTokenStrategyOrder.request(parmCancel, cancelCallback)
    }

    /**
     * Picks the margin endpoint when the account type reports margin, otherwise the regular order
     * endpoint; both send orders_id.
     */
    fun cancelTrade(id: String) {
        mProgressDialog.show()
        parmCancel["orders_id"] = id
        if (mAccountType.isMargin()) {
            cancelOrderMargin.request(parmCancel, cancelCallback)
        } else {
            cancelOrder.request(parmCancel, cancelCallback)
        }
    }


    /**
     * Delegates are added before the tab models and super.init run, so the adapter can map every
     * row kind once loading starts.
     */
    override fun init(adapter: MultiItemTypeAdapter<Any>, pendType: Int, pair: String) {
        adapter.addItemViewDelegate(PendItemDelagate(mContext, pendCancelClick))
        adapter.addItemViewDelegate(BergItemDelagate(mContext, pendCancelClick))
        adapter.addItemViewDelegate(ConditionItemDelagate(mContext, pendCancelClick))
        adapter.addItemViewDelegate(TrackItemDelagate(mContext, pendCancelClick))
        adapter.addItemViewDelegate(DynamicPendItemDelagate(mContext, pendCancelClick))
        mPendTypeList.forEach {
            it.init(adapter)
        }
        super.init(adapter, pendType, pair)
    }

    /**
     * Filter codes 0, 1 and 2 stand for all, buy and sell.
     */
    override fun initFilterList(): MutableList<BasePendModel.FilterBean> {
        val list = mutableListOf<BasePendModel.FilterBean>()
        list.add(BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.all), 0))
        list.add(BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.trans_tab_buy), 1))
        list.add(BasePendModel.FilterBean(BaseApplication.getContext().getString(R.string.trans_tab_sell), 2))
        return list
    }

    /**
     * Tab order follows this list; the model built with 2 is the only one canBatchCancel accepts.
     */
    override fun initPendType(): MutableList<TokenPendModel> {
        val listType = mutableListOf<TokenPendModel>()
        listType.add(CurLimitPendModel(mContext, mContext.getString(R.string.trans_nor_pending), 2))
        listType.add(CurLimitPendModel(mContext, mContext.getString(R.string.btr_pop_strategy_conditions), 4))
        listType.add(CurIcePendModel(mContext, mContext.getString(R.string.pop_strategy_ice)))
        listType.add(CurLimitPendModel(mContext, mContext.getString(R.string.btr_pop_strategy_trailing), 6))
        return listType
    }

    /**
     * Both flags are forced to false before super runs, so the base filter view always sees them
     * off for this presenter.
     */
    override fun showFilterView(v: View, mark: View) {
        mPendParamBean.isFilterTime = false
        mPendParamBean.hasFilterHide = false

        super.showFilterView(v, mark)
    }

    override fun clickMenu() {
        OrderHistoryListActivity.newInstance(mContext, mPair, mAccountType)
    }


    /**
     * The chooser is built once and reused; its callback stores the picked coin and currency and
     * calls filterChange to reload with them.
     */
    override fun selectCoin(v: View) {
        if (mChooseTokenPairDialog == null) {
            mChooseTokenPairDialog = ChooseTokenPairDialog(mContext) { coin, currency ->
                mCoin = coin
                mCurrency = currency
                filterChange()
            }
        }
        mChooseTokenPairDialog?.showCoinOption(v, mCoin, mCurrency)
    }


    /**
     * An empty pair goes straight to super and leaves mCoin and mCurrency untouched. "BTC/USDT"
     * sets coin BTC and currency USDT, while a single part such as "BTC" clears both.
     */
    override fun setmPair(pair: String?) {
        if (TextUtils.isEmpty(pair)) {
            super.setmPair(pair)
            return
        }
        // trailing empty parts are dropped, so "BTC/" counts as a single part
        val split = pair!!.split("/").dropLastWhile { it.isEmpty() }
        if (split.size > 1) {
            mCoin = split[0]
            mCurrency = split[1]
        } else {
            mCoin = ""
            mCurrency = ""
        }
        super.setmPair(pair)
    }


    /**
     * With neither part set only getShowCoin is shown; if either is set, both are joined with a
     * slash.
     */
    override fun getShowPair(): String {
        return if (TextUtils.isEmpty(mCurrency) && TextUtils.isEmpty(mCoin)) {
            getShowCoin()
        } else {
            getShowCoin() + "/" + getShowCurrency()
        }
    }

    /**
     * The list is cleared first so batchCancelNum never reports ids from an earlier check. Batch
     * cancel needs the type-2 tab, coin and currency both set or both empty, and more than one
     * order; with exactly one order the list still holds that id but the result is false.
     */
    override fun canBatchCancel(): Boolean {
        cancelOrderList.clear()
        if (mBasePendModel.getType() != 2) {
            return false
        }
        if (TextUtils.isEmpty(mCoin) && !TextUtils.isEmpty(mCurrency)) {
            return false
        }
        if (!TextUtils.isEmpty(mCoin) && TextUtils.isEmpty(mCurrency)) {
            return false

        }
        val orders = (mBasePendModel as TokenPendModel).getOrderIds()
        if (CollectionUtils.isEmpty(orders)) {
            return false
        }
        cancelOrderList.addAll(orders)
        return orders.size > 1
    }

    /**
     * Reflects only the most recent canBatchCancel call, so that must run first.
     */
    override fun batchCancelNum(): Int {
        return cancelOrderList.size
    }

    /**
     * Cancels by side and optional pair in one request rather than by id; the local id list only
     * stops the request when the tab has no orders.
     */
    override fun batchCancel(bean: BatchConfirmTipDialog.BatchBean) {
        if (mBasePendModel !is TokenPendModel) {
            return
        }
        val orders = (mBasePendModel as TokenPendModel).getOrderIds()
        if (CollectionUtils.isEmpty(orders)) {
            return
        }
        mProgressDialog.show()
        val map = HashMap<String, Any>()
        map["order_side"] = bean.type
        if (!TextUtils.isEmpty(mBatchConfirmTipDialog?.mPair)) {
            map["pair"] = mBatchConfirmTipDialog?.mPair ?: ""
        }

        // The raw response is parsed into BaseErrorBeanV3 and passed through
        // ErrorUtils.filterError; the success block runs only when it passes, while doFinally
        // hides the progress dialog either way.
        RxHttpV3.spotPostV3("order/cancelAllOrders", map)
                .map {
                    GsonUtils.toBean(it.toString(), BaseErrorBeanV3::class.java)
                }
                .filter(ErrorUtils::filterError)
                .doFinally {
                    mProgressDialog?.dismiss()
                }
                .subscribe({

                    ToastUtils.showShort(mContext, mContext.getString(R.string.cancel_pend_suc))
                    // Schedules a delayed update on assets manager 3 before the order list
                    // reloads.
                    QuavovexRouter.getQuavovexFundService().getAssetsManager(3)?.updateDelay()
                    onRefres()
                }, {})
    }

    /**
     * The confirm dialog and its listener are created once; on confirm it schedules an asset
     * update and reloads the list 500 ms later, a reload that is skipped when v is null.
     */
    override fun showBatchCancel(v: View?) {

        if (mBatchConfirmTipDialog == null) {
            mBatchConfirmTipDialog = BatchConfirmTipDialog(mContext)
            mBatchConfirmTipDialog!!.setOnConfirm {
                QuavovexRouter.getQuavovexFundService().getAssetsManager(3)?.updateDelay()
                v?.postDelayed({
                    onRefres()
                }, 500)
            }
        }
        // The pair is sent only when both parts are set, so BTC and USDT give "BTC_USDT";
        // otherwise null is passed.
        val pair = if (TextUtils.isEmpty(mCoin) || TextUtils.isEmpty(mCurrency)) {
            null
        } else {
            mCoin + "_" + mCurrency

        }
        // The order side comes from the current request parameters, so the dialog matches the
        // active buy/sell filter.
        mBatchConfirmTipDialog?.checkShow(pair, mPendRequestParamBean.getOrderSide(), true)
    }


}
