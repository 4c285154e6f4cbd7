/*
 * Shows a paged, pull-to-refresh list of pending orders for one account type, with filter labels
 * above it. initData reads the fragment arguments and picks a presenter subclass by account type.
 * It hands that presenter an empty adapter, which initViews later attaches to the XRecyclerView.
 * The presenter then drives the screen through the view callbacks: updateListView replaces the
 * rows and sets the StatefulLayout state, and updateFilterView rewrites the labels. initViews
 * reads accountType and adapter, so initData must run before it.
 */
package com.quavovex.module.trade.activity.pend

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.coin_cmodel.CoinContractPendPresenter
import com.quavovex.module.trade.activity.pend.coin_u.UContractPendPresenter
import com.quavovex.module.trade.activity.pend.model.GridPendPresenter
import com.quavovex.module.trade.activity.pend.model.MarginPendPresenter
import com.quavovex.module.trade.activity.pend.model.TokenPendPresenter
import com.quavovex.module.trade.activity.pend.v2.IFilterView
import com.quavovex.module.trade.bean.TradePageBean
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.utils.adapter.IFragmentBean
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout
import com.frank.www.base_library.application.BaseApplication
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.utils.CollectionUtils
import com.jcodecraeer.xrecyclerview.ProgressStyle
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.LifecycleTransformer
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class PendindHistoryFragmentNew : RxBaseFragment(), IPendHistoryView, View.OnClickListener, IFragmentBean, IFilterView {
    companion object {
        /**
         * Short form for token accounts, with pendType 0.
         */
        fun getInstance(pair: String?): PendindHistoryFragmentNew {

            return getInstance(pair, 0, TradeEnumType.AccountType.TOKEN.flag)
        }

        /**
         * These argument keys are the ones initData reads back, so the two must stay in step.
         */
        fun getInstance(pair: String?, @PendType pendType: Int, accountType: Int): PendindHistoryFragmentNew {
            val fragment = PendindHistoryFragmentNew()
            val bundle = Bundle()
            bundle.putString("intent_code", pair)
            bundle.putInt("intent_code_1", pendType)
            bundle.putInt("intent_type", accountType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both are lateinit and set in initData, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBasePendPresenter: BasePendPresenter
    lateinit var accountType: TradeEnumType.AccountType

    private lateinit var adapter: MultiItemTypeAdapter<Any>

    /**
     * Receives true while the refresh header has visible height, and false once it collapses.
     */
    var mPullListener: BaseCallback<Boolean>? = null
    /**
     * Copies the presenter's current pair, pend model and filter bean names into the three filter
     * labels. The menu icon shows only when the pend model's isShowHideSwich flag is set.
     */
    override fun updateFilterView(presenter: BasePendPresenter) {
        requireView().findViewById<TextView>(R.id.tv_filter_coin).text = presenter.showPair
        val pendModel = presenter.getmBasePendModel()
        requireView().findViewById<TextView>(R.id.tv_pend_type).text = pendModel.name
        val bean = presenter.getmFilterBean()
        requireView().findViewById<TextView>(R.id.tv_filter).text = bean.name
        if (pendModel.isShowHideSwich) {
            requireView().findViewById<ImageView>(R.id.img_menu).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.img_menu).visibility = View.GONE
        }
    }

    /**
     * True from the end of initViews until onDestroyView, and onVisible refreshes only while it
     * holds.
     */
    private var isRunning = false
    override fun <T : Any?> bindLifecycle(): LifecycleTransformer<T> {
        return this.bindToLifecycle<T>()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pendind_history_fragment_new
    }

    override fun getTitleName(): String {
        return getmTitle()
    }

    override fun getmTitle(): String {
        return BaseApplication.getContext().getString(R.string.pending_history_title)
    }

    override fun initData() {


        // If the arguments are missing, the TOKEN flag is used, so a fragment built without
        // getInstance still gets an account type.
        accountType = TradeEnumType.AccountType.select(arguments?.getInt("intent_type")
                ?: TradeEnumType.AccountType.TOKEN.flag)

        mBasePendPresenter = createPresenter(accountType)


        // The list starts empty. The presenter and the recycler view share this same adapter
        // instance.
        adapter = MultiItemTypeAdapter<Any>(context, mutableListOf<Any>())

        // A missing pendType becomes 0 and a missing pair becomes an empty string.
        mBasePendPresenter.init(adapter, arguments?.getInt("intent_code_1") ?: 0, arguments?.getString("intent_code")
                ?: "")


    }

    /**
     * MARGIN and MARGIN_CROSS share MarginPendPresenter and are told apart only by the accountType
     * passed in. Any type not matched here, TOKEN included, falls through to TokenPendPresenter.
     * The CONTRACT branch uses context!!, so it throws if the fragment is not attached.
     */
    private fun createPresenter(accountType: TradeEnumType.AccountType): BasePendPresenter {
        var presenter: BasePendPresenter
        if (TradeEnumType.AccountType.MARGIN == accountType) {

            presenter = MarginPendPresenter(context, this, accountType)
        } else if (TradeEnumType.AccountType.CONTRACT == accountType) {
            presenter = UContractPendPresenter(context!!, this)
        } else if (TradeEnumType.AccountType.CONTRACT_COIN == accountType) {

            presenter = CoinContractPendPresenter(context, this, accountType)
        } else if (TradeEnumType.AccountType.MARGIN_CROSS == accountType) {
            presenter = MarginPendPresenter(context, this, accountType)
        } else if (TradeEnumType.AccountType.GRID == accountType) {

            presenter = GridPendPresenter(context, this, accountType)
        } else {
            presenter = TokenPendPresenter(context, this, accountType)
        }
        return presenter
    }

    override fun initToolbar() {
    }

    override fun initViews(state: Bundle?) {
        // Grid accounts get no filter row, so its labels are never tapped.
        if (TradeEnumType.AccountType.GRID == accountType) {
            requireView().findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.img_menu).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_pend_type).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_filter_coin).setOnClickListener(this)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setArrowImageView(com.quavovex.www.quavovex_library.R.drawable.vector_refresh_logo)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).defaultRefreshHeaderView.setRefreshTimeVisible(true)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setLimitNumberToCallLoadMore(2)
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).adapter = adapter
        // On a pull refresh the full-screen loading state appears only when the list is empty, so
        // existing rows stay visible while the header spins.
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mBasePendPresenter.onRefres()
                if (CollectionUtils.isEmpty(adapter.datas)) {
                    requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onLoading(0)
                }

            }

            override fun onLoadMore() {
                mBasePendPresenter.onLoadMore()
            }
        })


        // This is set before the first load so that onVisible can refresh from now on.
        isRunning = true
        // The first load goes through the recycler's refresh path, once the adapter and loading
        // listener are both in place.
        showLoading()

        // Report to the pull listener whether the refresh header is currently pulled out
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).defaultRefreshHeaderView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            mPullListener?.let {
                // The header's bottom edge is above 0 exactly when it is pulled down into view.
                it.callback(bottom > 0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the presenter can handle results from screens it opened.
        mBasePendPresenter.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Each view id is checked on its own and dispatched to the matching presenter action, and the
     * view is passed so the presenter can anchor popups to it.
     */
    override fun onClick(v: View) {

        if (v.id == R.id.nav_menu_text) {

            mBasePendPresenter.clickMenu()

        }
        if (v.id == R.id.tv_filter) {

            mBasePendPresenter.selectType(v)

        }

        if (v.id == R.id.tv_filter_coin) {

            mBasePendPresenter.selectCoin(v)

        }
        if (v.id == R.id.tv_pend_type) {

            mBasePendPresenter.selectPendType(v)

        }
        if (v.id == R.id.img_menu) {

            mBasePendPresenter.menuSetting(v)

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops onVisible from refreshing after the view is gone, where requireView would throw.
        isRunning = false
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    /**
     * Lets outside code switch the onVisible refresh on or off.
     */
    fun setRunning(running: Boolean) {
        isRunning = running
    }

    /**
     * Reloads every time the fragment becomes visible while running, and shows the loading state
     * only when there are no rows yet.
     */
    override fun onVisible() {

        if (isRunning) {
            mBasePendPresenter.onRefres()
            if (CollectionUtils.isEmpty(adapter.datas)) {
                requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onLoading(0)
            }
        }
    }


    override fun showFilterView(v: View?) {
        // The safe call yields a null mask if the view has already been destroyed.
        mBasePendPresenter.showFilterView(v, view?.findViewById<View>(R.id.view_mask))

    }

    override fun updateListView(data: TradePageBean<Any>) {
        val datas = data.mData
        // An empty page with success status shows the empty state. Any other status shows a
        // failure whose retry switches back to loading and asks the presenter to refresh.
        if (datas.isEmpty()) {
            if (data.status == BaseChildFragmengModel.PageBean.status_suc) {
                requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onEmpty()
            } else {

                requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onFailure(0) {

                    requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onLoading(0)

                    mBasePendPresenter.onRefres()
                }
            }
        } else {
            requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onSuccess()

        }
        // Both indicators are stopped whichever one started the load, so neither keeps spinning.
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).refreshComplete()

        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).loadMoreComplete()
        // Load-more stays on while the last page came back full (haveMore), e.g. 15 rows of 20
        // turn it off.
        if (!data.haveMore()) {
            requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setLoadingMoreEnabled(false)
        } else {
            requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).setLoadingMoreEnabled(true)
        }
        // The whole list is replaced, so mData must carry every row so far. For example, after a
        // second page it holds pages one and two together.
        adapter.datas.clear()
        adapter.datas.addAll(datas)
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        // This also runs during initViews, when the adapter is still empty, so the full-screen
        // loader shows on first open.
        requireView().findViewById<XRecyclerView>(R.id.pending_recyclerview).refresh()
        if (CollectionUtils.isEmpty(adapter.datas)) {
            requireView().findViewById<StatefulLayout>(R.id.statefulLayout).onLoading(0)
        }
    }

    /**
     * Gives the presenter this fragment for lifecycle binding and for starting screens.
     */
    override fun getmFragment(): RxBaseFragment {
        return this
    }
}
