/*
 * Wires the spot trade screen to its presenter and to the market-data streams. initViews attaches
 * a TokenTradePresenter, hooks the controls to its order-form state, subscribes to account pushes
 * and shows a pair. showPair is the one place that swaps the ticker and depth subscriptions, and a
 * sticky SpotPairChangeEvent drives it later. Pushes go through the main handler and do nothing
 * once onDestroyView has cleared mPresenter.
 */
package com.quavovex.module.trade.spot

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quavovex.apibooster.core.APIBooster
import com.quavovex.apibooster.data.DataType
import com.quavovex.apibooster.data.bean.AccountData
import com.quavovex.apibooster.data.bean.DepthDataWrapper
import com.quavovex.apibooster.data.bean.TickerData
import com.quavovex.apibooster.data.remote.socket.channel.AccountChannel
import com.quavovex.apibooster.data.remote.socket.channel.DepthChannel
import com.quavovex.apibooster.data.remote.socket.provider.AccountProvider
import com.quavovex.apibooster.data.remote.socket.provider.DepthProvider
import com.quavovex.apibooster.data.remote.socket.websocket.PushType
import com.quavovex.apibooster.ipc.callback.SubscribeDataCallback
import com.quavovex.apibooster.ipc.data.DataSingleWrapper
import com.quavovex.apibooster.ipc.fetch.DataSubscriber
import com.quavovex.apibooster.ipc.param.subscribe.SubscribeDataParam
import com.quavovex.apibooster.manage.Subscriber
import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.v2.PendRecordActivity
import com.quavovex.module.trade.spot.pend.CurLimitPendPresenter
import com.quavovex.module.trade.spot.pend.CurPendPresenter
import com.quavovex.module.trade.transaction.trans.PendOrderDelagate
import com.quavovex.module.trade.transaction.trans.PendingOnClickListener
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.eventbus.SpotPairChangeEvent
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.utils.HandlerManager
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.quavovex.www.quavovex_library.widget.FavoriteView
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The spot trade page (the main screen's Trade tab): the pair with its favourite star, last price
 * and order book (the market-data SDK's ticker and depth channels), its two balances, the order
 * forms, and the open orders with their cancel, batch cancel, transfer and records. Its
 * TokenTradePresenter is made and attached with the view, and detached when the view goes.
 */
class TokenTradeFragment : RxBaseFragment(), ITradeView {
    var mPresenter: TokenTradePresenter? = null
    /**
     * The pair shown until a SpotPairChangeEvent names another; the pair button and the order
     * button read these when tapped.
     */
    private var mCoin = "BTC"
    private var mCurrency = "USDT"
    private var mTicker: DataSubscriber? = null
    private var mDepth: Subscriber<DepthDataWrapper>? = null
    /**
     * Subscribed in initViews and removed in onDestroyView; reload runs on the main handler and
     * does nothing if the presenter is already gone.
     */
    private val mAccount = Subscriber<AccountData>(AccountChannel(PushType.MARKET)) {
        // an order of the user changed: its lists and balances load anew
        HandlerManager.getMainHandler().post { reload() }
    }
    /**
     * Lazy, so it is built when initViews puts it on the list, using the context at that point;
     * its rows are order beans and plain coin strings.
     */
    private val mAdapter by lazy {
        MultiItemTypeAdapter<Any>(context, ArrayList()).apply {
            val cancel = object : PendingOnClickListener() {
                // Cancels through whichever list is selected, so the cancel endpoint follows that
                // list's order_type; on the transfer list, which is not a CurLimitPendPresenter,
                // nothing happens.
                override fun click(type: Int, id: String, view: View) {
                    (mPresenter?.mCurPendPresenter as? CurLimitPendPresenter)?.cancel(id)
                }
            }
            // One delegate for each order type the forms place: 2 limit, 4 plan, 5 iceberg and 6
            // trailing.
            intArrayOf(2, 4, 5, 6).forEach { addItemViewDelegate(PendOrderDelagate(context, cancel, it, it)) }
            addItemViewDelegate(TransferCoinDelegate())
        }
    }

    override fun getLayoutId() = R.layout.trade_fragment_token_trade

    override fun initViews(savedInstanceState: Bundle?) {
        // The presenter must be attached before the tabs are built, because attach fills
        // mPendPresenterList and selects its first entry.
        val presenter = TokenTradePresenter(requireActivity())
        mPresenter = presenter
        presenter.attach(this)
        // The first access creates the operation presenter through the subclass's
        // initOperationPresenter; every control below shares that one instance.
        val operation = presenter.mTradeOperationPresenter
        v<TextView>(R.id.tv_trade_pair) {
            QuavovexRouter.getQuavovexMarketService().startTradeCoinOption(requireContext(), "${mCoin}_$mCurrency", 333, TradeEnumType.AccountType.TOKEN.flag)
        }
        v<Spinner>(R.id.sp_order_form).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position indexes mOperationModeList, so its entries must follow that
                // list's order; the chosen form also sets how many book rows showDepth draws.
                operation.mOperationModel = operation.mOperationModeList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // the order button names the side chosen
        val order = v<TextView>(R.id.btn_order)
        v<TextView>(R.id.tv_buy) { operation.mTradeType = TradeEnumType.TradeType.BUY; order.setText(R.string.trans_tab_buy) }
        v<TextView>(R.id.tv_sell) { operation.mTradeType = TradeEnumType.TradeType.SELL; order.setText(R.string.trans_tab_sell) }
        // Reads the pair and both fields at tap time. Price and amount are sent trimmed, an empty
        // field as an empty string, and the chosen form adds the pair, side and order_type.
        order.setOnClickListener {
            operation.order("${mCoin}_$mCurrency", mapOf("price" to v<EditText>(R.id.et_price).text.toString().trim(),
                "amount" to v<EditText>(R.id.et_amount).text.toString().trim()))
        }
        v<View>(R.id.tv_transfer) { operation.mOperationModel.transferClick?.onClick(it) }
        v<View>(R.id.tv_batch_cancel) { presenter.showBatchCancel(it) }
        v<View>(R.id.tv_records) { PendRecordActivity.start(requireContext()) }
        v<RecyclerView>(R.id.rv_pend).layoutManager = LinearLayoutManager(context)
        v<RecyclerView>(R.id.rv_pend).adapter = mAdapter
        val tabs = v<TabLayout>(R.id.tab_pend)
        // The tabs follow mPendPresenterList order, so a tab's position is its list's index.
        // TabLayout selects the first tab added without calling the listener, which matches attach
        // choosing the first list.
        presenter.mPendPresenterList.forEach { tabs.addTab(tabs.newTab().setText(it.title)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only the selected list is drawn; updatePend ignores lists loaded in the
                // background until they are chosen.
                presenter.mCurPendPresenter = presenter.mPendPresenterList[tab.position]
                presenter.mCurPendPresenter?.request()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        AccountProvider.getInstance().subscribe(mAccount)
        showPair(mCoin, mCurrency)
        // Registering after showPair means a pending sticky pair event, delivered on registration,
        // replaces the default pair at once.
        EventBus.getDefault().register(this)
    }

    /** The pair on the page: its title, balances, open orders, ticker and book. */
    private fun showPair(coin: String, currency: String) {
        mCoin = coin
        mCurrency = currency
        v<TextView>(R.id.tv_trade_pair).text = "$coin/$currency"
        v<FavoriteView>(R.id.fv_trade_pair).setTokenPair("$coin/$currency")
        // Sets the presenter's pair and refreshes the balances before the new market streams
        // start.
        mPresenter?.registPair(coin, currency)
        // Drops the previous pair's ticker and book first, so only one pair's pushes arrive.
        unsubscribeMarket()
        mTicker = DataSubscriber(SubscribeDataParam(DataType.TICKER).apply {
            setCoin(coin)
            setCurrency(currency)
        }, SubscribeDataCallback<DataSingleWrapper<TickerData>> { view?.findViewById<TextView>(R.id.tv_last_price)?.text = it.data.mLast })
        APIBooster.getInstance().subscribeData(mTicker)
        mDepth = Subscriber(DepthChannel(coin, currency, true)) { HandlerManager.getMainHandler().post { showDepth(it) } }
        DepthProvider.getInstance().subscribe(mDepth)
    }

    /** The book's best levels, as many as the form shows: asks above (best ask lowest), bids below. */
    private fun showDepth(depth: DepthDataWrapper) {
        // The row count comes from the chosen form's mDeepNum (5 by default); without a presenter
        // the push is dropped.
        val rows = mPresenter?.mTradeOperationPresenter?.mOperationModel?.mDeepNum ?: return
        // With levels listed best first, asks of 100, 101 … 105 and 5 rows keep 100–104; reversing
        // puts 104 on top and the best ask, 100, next to the bids.
        view?.findViewById<TextView>(R.id.tv_asks)?.text = depth.asks.take(rows).reversed().joinToString("\n") { "${it.price}  ${it.volume}" }
        view?.findViewById<TextView>(R.id.tv_bids)?.text = depth.bids.take(rows).joinToString("\n") { "${it.price}  ${it.volume}" }
    }

    private fun unsubscribeMarket() {
        APIBooster.getInstance().unsubscribeData(mTicker)
        mDepth?.let { DepthProvider.getInstance().unsubscribe(it) }
        mDepth = null
    }

    /**
     * Reloads every list, not only the selected one, and schedules a delayed balance fetch;
     * nothing happens without a presenter.
     */
    private fun reload() = mPresenter?.run { requestPend(); mAssetManager.updateDelay() }

    /** Shown (again: back on the main screen, or its tab chosen again): its balances and open orders load anew. */
    override fun onVisible() {
        reload()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun pairChangeEvent(event: SpotPairChangeEvent) {
        // A pair such as "ETH_USDT" gives ETH and USDT; a pair without "_" fails at pair[1].
        val pair = event.pair.split("_")
        showPair(pair[0], pair[1])
        // Removed once handled, so it is not delivered again when the view is recreated and
        // registers anew.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onDestroyView() {
        // Every subscription is removed before the presenter is detached and cleared; callbacks
        // already posted then see a null mPresenter and do nothing.
        EventBus.getDefault().unregister(this)
        unsubscribeMarket()
        AccountProvider.getInstance().unsubscribe(mAccount)
        mPresenter?.detach()
        mPresenter = null
        super.onDestroyView()
    }

    override fun mIsVisible() = isResumed && !isHidden

    override fun updateAssets(coin: TradePresenter.CoinBean) {
        v<TextView>(R.id.tv_symbol_balance).text = getString(R.string.withdraw_available, coin.symbolBalance, coin.symbol)
        v<TextView>(R.id.tv_currency_balance).text = getString(R.string.withdraw_available, coin.currencyBalance, coin.currency)
    }

    override fun updatePend(pend: CurPendPresenter<*>) {
        val presenter = mPresenter ?: return
        // Every list loads on reload, but only the selected one may replace the rows; identity,
        // not equality, decides.
        if (pend !== presenter.mCurPendPresenter) return
        mAdapter.datas.clear()
        mAdapter.datas.addAll(pend.mData.filterNotNull())
        mAdapter.notifyDataSetChanged()
        // Batch cancel shows only when the presenter allows it, and the base TradePresenter never
        // does.
        v<View>(R.id.tv_batch_cancel).visibility = if (presenter.canBatchCancel()) View.VISIBLE else View.GONE
    }

    /** A coin of the transfer list: a tap opens its transfer. */
    private inner class TransferCoinDelegate : ItemViewDelegate<Any> {
        override fun getItemViewLayoutId() = android.R.layout.simple_list_item_1

        /**
         * String rows are the pair's coins from the transfer list; order rows go to the
         * PendOrderDelagate delegates.
         */
        override fun isForViewType(item: Any, position: Int) = item is String

        override fun convert(holder: ViewHolder, item: Any, position: Int) {
            holder.setText(android.R.id.text1, item as String)
            holder.setOnClickListener(android.R.id.text1) {
                QuavovexRouter.getQuavovexFundService().startAssetTransferActivityNew(requireContext(), 2, item, ShenCeUtils.TrackPage.SPOT_TRADE_PAGE)
            }
        }
    }
}
