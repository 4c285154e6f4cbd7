/*
 * Drives the spot (TOKEN account) trade screen by wiring order-entry models and pending-order
 * lists into the shared TradePresenter flow, and keeps the current pair's balances in step with
 * the asset feed. The asset callback stores the coin list and recomputes balances.
 * initOperationPresenter builds the order models, which share one transfer handler and this
 * presenter's network, progress and keyboard hooks. The lazily built pending presenters are used
 * by those models and registered in initPendList, and registPair keeps the limit list filtered to
 * the active pair.
 */
package com.quavovex.module.trade.spot

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View

import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.weiget.BatchConfirmTipDialog
import com.quavovex.module.trade.model.orderpending_trade
import com.quavovex.module.trade.model.orderpending_trade_dpl
import com.quavovex.module.trade.model.stategy_iceberg_tradeToken
import com.quavovex.module.trade.spot.model.BotInvestCreate
import com.quavovex.module.trade.spot.model.SpotGrid
import com.quavovex.module.trade.spot.model.SpotIceModel
import com.quavovex.module.trade.spot.model.SpotInfiniteGrid
import com.quavovex.module.trade.spot.model.SpotLimitModel
import com.quavovex.module.trade.spot.model.SpotPlanModel
import com.quavovex.module.trade.spot.model.SpotSuperLimitModel
import com.quavovex.module.trade.spot.model.SpotTrackingModel
import com.quavovex.module.trade.spot.model.SpotTradeOperationModel
import com.quavovex.module.trade.spot.model.TokenLimitPendModel
import com.quavovex.module.trade.spot.pend.CurDynamicPendPresenter
import com.quavovex.module.trade.spot.pend.CurLimitPendPresenter
import com.quavovex.module.trade.spot.pend.CurPendPresenter
import com.quavovex.module.trade.spot.pend.TokenCurLimitPendPresenter
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.manager.BaseManager
import com.quavovex.www.quavovex_library.manager.STPairManager
import com.quavovex.www.quavovex_library.model.FundsCoinListBeanV2
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.frank.www.base_library.base_interface.BaseCallback
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class TokenTradePresenter(context: Context) : TradePresenter<FundsCoinListBeanV2.ResultBean>(
    context, TradeEnumType.AccountType.TOKEN
) {

    var mCoinData: List<FundsCoinListBeanV2.ResultBean>? = null
    var mBatchConfirmTipDialog: BatchConfirmTipDialog? = null

    /**
     * If the payload is not a list, the safe cast leaves mCoinData null and updateAssets then
     * shows both balances as "0".
     */
    override val mAssetsObserver: BaseCallback<Any> by lazy {
        BaseCallback<Any> {
            mCoinData = it as? List<FundsCoinListBeanV2.ResultBean>
            updateAssets()
        }
    }

    override fun initOperationPresenter(): TradeOperationPresenter {
        val mOperationModeList: ArrayList<SpotTradeOperationModel> = ArrayList()
        val mOperationList: ArrayList<Any> = ArrayList()

        val build = orderpending_trade.build(mContext, String::class.java)
        // The result of this call is discarded, while the two builds around it are passed into the
        // models.
        orderpending_trade_dpl.build(mContext, String::class.java)
        val buildIce = stategy_iceberg_tradeToken.build(mContext, JsonObject::class.java)

        // The currency to transfer comes from the clicked view's tag when it is a TradeType,
        // otherwise from the operation presenter's current trade type. BUY picks the quote
        // currency and any other type picks the base symbol, so on BTC_USDT a buy opens the
        // transfer for "USDT".
        val transferClick = View.OnClickListener { v ->
            val tag = v.tag
            var tagTradeType = if (tag is TradeEnumType.TradeType) tag else null
            var currency: String? = null
            if (tagTradeType != null) {
                currency = if (tagTradeType == TradeEnumType.TradeType.BUY) {
                    mCoinBean.currency
                } else {
                    mCoinBean.symbol
                }
            } else {
                currency =
                    if (mTradeOperationPresenter.mTradeType == TradeEnumType.TradeType.BUY) {
                        mCoinBean.currency
                    } else {
                        mCoinBean.symbol
                    }
            }
            QuavovexRouter.getQuavovexFundService().startAssetTransferActivityNew(
                mContext,
                2,
                currency,
                ShenCeUtils.TrackPage.SPOT_TRADE_PAGE
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        mOperationModeList.add(SpotLimitModel(mContext, build).apply {
            mCurPendPresenter = curPendLimit
            this.transferClick = transferClick
        })
        mOperationModeList.add(SpotPlanModel(mContext, build).apply {
            mCurPendPresenter = curPendPlan
            this.transferClick = transferClick
            // Plan, tracking and super-limit models set mDeepNum to 6; limit and iceberg keep
            // their own default.
            mDeepNum = 6
        })
        mOperationModeList.add(SpotIceModel(mContext, buildIce).apply {
            mCurPendPresenter = curPendIce
            this.transferClick = transferClick
        })
        mOperationModeList.add(SpotTrackingModel(mContext, build).apply {
            mCurPendPresenter = curPendTrack
            this.transferClick = transferClick
            mDeepNum = 6
        })
        // Super-limit shares curPendLimit with the plain limit model, so both show the same
        // pending list.
        mOperationModeList.add(SpotSuperLimitModel(mContext, build).apply {
            mCurPendPresenter = curPendLimit
            this.transferClick = transferClick
            mDeepNum = 6
        })
        // Only the five models in mOperationModeList get these hooks; the grid and bot entries
        // added below do not.
        mOperationModeList.forEach {
            it.mNetCallback = this
            it.mProgressDialog = mProgressDialog
            it.sKeyboardShowListener = mKeyboardShowListener
        }
        mOperationList.addAll(mOperationModeList)

        // These casts throw ClassCastException if the presenter was created with a non-Activity
        // context.
        mOperationList.add(SpotGrid(mContext as Activity))
        mOperationList.add(SpotInfiniteGrid(mContext as Activity))
        mOperationList.add(BotInvestCreate(mContext as Activity))

        // Only the five order models are passed as models, while tradeTypeList also carries the
        // grid and bot entries.
        return TradeOperationPresenter(mContext, mOperationModeList, mAccountType).apply {
            spotCheckPend = TokenLimitPendModel()
            tradeTypeList = mOperationList
        }
    }

    /**
     * Key 3 selects the asset manager, and showBatchCancel refreshes the same manager after a
     * confirmed cancel.
     */
    override val mAssetManager: BaseManager<Any>
        get() = QuavovexRouter.getQuavovexFundService().getAssetsManager(3)

    /**
     * 限价委托
     */
    val curPendLimit: TokenCurLimitPendPresenter by lazy {
        TokenCurLimitPendPresenter(mContext, mAccountType).apply {
            // canBatchCancel checks for order_type 2 to recognise this limit list.
            order_type = 2
            mCallBck = CurPendLimitCallback(this@TokenTradePresenter)
        }
    }

    /**
     * 动态委托
     */
    val curPendDynamic: CurDynamicPendPresenter by lazy {
        CurDynamicPendPresenter(mContext, mAccountType).apply {
            order_type = 11
            mCallBck = CurPendDynamicCallback(this@TokenTradePresenter)
        }
    }

    /**
     * 追踪委托
     */
    val curPendTrack: CurPendPresenter<*> by lazy {
        CurLimitPendPresenter(
            mContext,
            mAccountType,
            mContext.getString(R.string.btr_pop_strategy_trailing)
        ).apply {
            order_type = 6
            mCallBck = CurPendTrackCallback(this@TokenTradePresenter)
        }
    }

    /**
     * The limit list is added before the base class adds its own lists, and tracking and transfer
     * are added after, which fixes their order in the returned list.
     */
    override fun initPendList(): List<CurPendPresenter<*>> {
        mPendPresenterList.add(curPendLimit)
        super.initPendList()
        mPendPresenterList.add(curPendTrack)
        mPendPresenterList.add(curPendTransfer)
        return mPendPresenterList
    }

    override fun canBatchCancel(): Boolean {
        if (mAccountType != TradeEnumType.AccountType.TOKEN) return false
        // Batch cancel is offered only when the selected pending list has order_type 2; a null
        // selection yields false.
        return mCurPendPresenter?.run{
            order_type == 2
        }?:false
    }

    override fun registPair(coin: String, currency: String) {
        super.registPair(coin, currency)
        // Refilters the limit list to the new pair after the base class has registered it.
        curPendLimit.setPair(coin, currency, mIsFilter)
        // The pair alert appears only when the fragment passes both visibility checks.
        if (fragmentView?.isVisible == true && fragmentView?.mIsVisible() == true) {
            STPairManager.showAlertMsg(mContext, "${mCoinBean.symbol}_${mCoinBean.currency}")
        }
    }

    override fun showBatchCancel(v: View?) {
        // The dialog is built once and reused. Its confirm action schedules a delayed asset
        // refresh and then refetches pending orders.
        if (mBatchConfirmTipDialog == null) {
            mBatchConfirmTipDialog = BatchConfirmTipDialog(mContext)
            mBatchConfirmTipDialog?.setOnConfirm {
                QuavovexRouter.getQuavovexFundService().getAssetsManager(3)?.updateDelay()
                requestPend()
            }
        }
        var pair: String? = null
        // pair stays null if symbol or currency is empty. With the filter on it becomes e.g.
        // "BTC_USDT", and with the filter off it becomes "".
        if (!TextUtils.isEmpty(mCoinBean.symbol) && !TextUtils.isEmpty(mCoinBean.currency)) {
            pair = if (mIsFilter) {
                "${mCoinBean.symbol}_${mCoinBean.currency}"
            } else {
                ""
            }
        }
        mBatchConfirmTipDialog?.checkShow(
            pair,
            0,
            false
        )
    }

    override fun updatePendingMap() {

    }

    override fun updateAssets() {
        // Resetting to "0" first means a coin missing from the feed shows zero instead of a stale
        // balance.
        mCoinBean.symbolBalance = "0"
        mCoinBean.currencyBalance = "0"
        // Both sides are matched against each entry's symbol. Entries BTC 0.5 and USDT 100 on
        // BTC_USDT give symbolBalance 0.5 and currencyBalance 100, and if a symbol repeats, the
        // last entry wins.
        mCoinData?.forEach { coinBean ->
            if (TextUtils.equals(mCoinBean.symbol, coinBean.symbol)) {
                mCoinBean.symbolBalance = coinBean.balance
            }
            if (TextUtils.equals(mCoinBean.currency, coinBean.symbol)) {
                mCoinBean.currencyBalance = coinBean.balance
            }
        }
        // The base refresh runs after the balances are set so it sees the new values.
        super.updateAssets()
    }
}
