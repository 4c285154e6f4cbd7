package com.quavovex.module.trade.spot

import android.content.Context
import android.view.View
import com.frank.www.base_library.base_interface.BaseCallback
import com.quavovex.module.trade.R
import com.quavovex.module.trade.spot.model.SpotTradeOperationModel
import com.quavovex.module.trade.spot.pend.CurLimitPendPresenter
import com.quavovex.module.trade.spot.pend.CurPendPresenter
import com.quavovex.www.quavovex_library.dialog.ProgressDialog
import com.quavovex.www.quavovex_library.manager.BaseManager
import com.quavovex.www.quavovex_library.type.TradeEnumType

/**
 * The trade page of one account type: its order forms, the lists under them (open orders, the
 * pair's coins to transfer) and the balances of the pair (T: an asset row). attach() starts it.
 */
abstract class TradePresenter<T>(val mContext: Context, val mAccountType: TradeEnumType.AccountType) {
    class CoinBean {
        var symbol = ""
        var currency = ""
        var symbolBalance = "0"
        var currencyBalance = "0"
    }

    val mCoinBean = CoinBean()
    var mIsFilter = false
    var fragmentView: ITradeView? = null
    val mProgressDialog by lazy { ProgressDialog(mContext) }
    var mKeyboardShowListener: BaseCallback<Boolean>? = null
    val mPendPresenterList = ArrayList<CurPendPresenter<*>>()
    var mCurPendPresenter: CurPendPresenter<*>? = null
    val mTradeOperationPresenter by lazy { initOperationPresenter() }
    abstract val mAssetsObserver: BaseCallback<Any>
    abstract val mAssetManager: BaseManager<Any>

    private val showPend = BaseCallback<CurPendPresenter<*>> { fragmentView?.updatePend(it) }
    val curPendPlan: CurPendPresenter<*> by lazy { pend(R.string.btr_pop_strategy_conditions, 4) }
    val curPendIce: CurPendPresenter<*> by lazy { pend(R.string.pop_strategy_ice, 5) }
    /** The pair's two coins, each offered for a transfer into this account. */
    val curPendTransfer: CurPendPresenter<*> by lazy {
        object : CurPendPresenter<String>(mContext, mAccountType, mContext.getString(R.string.transfer)) {
            override fun request() = show(listOf(mCoinBean.symbol, mCoinBean.currency))
        }.apply { mCallBck = showPend }
    }

    private fun pend(title: Int, type: Int) = CurLimitPendPresenter(mContext, mAccountType, mContext.getString(title)).apply {
        order_type = type
        mCallBck = showPend
    }

    abstract fun initOperationPresenter(): TradeOperationPresenter

    fun attach(view: ITradeView) {
        fragmentView = view
        initPendList()
        mCurPendPresenter = mPendPresenterList.firstOrNull()
        mAssetManager.addObserve(mAssetsObserver)
    }

    fun detach() {
        mAssetManager.removeObserve(mAssetsObserver)
        fragmentView = null
    }

    open fun initPendList(): List<CurPendPresenter<*>> {
        mPendPresenterList.add(curPendPlan)
        mPendPresenterList.add(curPendIce)
        return mPendPresenterList
    }

    open fun canBatchCancel() = false

    /** The pair on the form: its balances show, and are fetched anew. */
    open fun registPair(coin: String, currency: String) {
        mCoinBean.symbol = coin
        mCoinBean.currency = currency
        updateAssets()
        mAssetManager.updateDelay()
    }

    open fun showBatchCancel(v: View?) {}

    /** The open orders by price, for the depth view. */
    open fun updatePendingMap() {}

    open fun updateAssets() {
        fragmentView?.updateAssets(mCoinBean)
    }

    fun requestPend() = mPendPresenterList.forEach { it.request() }

    /** An order was placed by model: balances and its list reload. */
    fun onOrdered(model: SpotTradeOperationModel) {
        mAssetManager.updateDelay()
        model.mCurPendPresenter?.request()
    }
}
