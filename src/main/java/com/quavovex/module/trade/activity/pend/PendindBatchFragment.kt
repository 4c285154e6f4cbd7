/*
 * Shows the list of current pending orders for one account type. Loading, paging, filtering and
 * batch cancel are passed to a BasePendPresenter chosen by account type. initData reads the
 * arguments set by getInstance, builds the presenter and hands it the adapter. initViews then
 * wires the pull-to-refresh list and starts the first refresh, so initData has to run first. The
 * presenter reports back through updateListView and updateFilterView, which replace the rows,
 * switch the stateful layout and relabel the filter buttons.
 */
package com.quavovex.module.trade.activity.pend

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.model.CoinContractCurrentPendPresenter
import com.quavovex.module.trade.activity.pend.model.MarginCurrentPendPresenter
import com.quavovex.module.trade.activity.pend.model.TokenCurrentPendPresenter
import com.quavovex.module.trade.activity.pend.model.UContractCurrentPendPresenter
import com.quavovex.module.trade.activity.pend.v2.IFilterView
import com.quavovex.module.trade.bean.TradePageBean
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType
import com.quavovex.www.quavovex_library.utils.adapter.IFragmentBean
import com.quavovex.www.quavovex_library.widget.EmptyDelegate
import com.quavovex.www.quavovex_library.widget.fragment.BaseChildFragmengModel
import com.frank.www.base_library.application.BaseApplication
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.utils.CollectionUtils
import com.jcodecraeer.xrecyclerview.ProgressStyle
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.LifecycleTransformer
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.fragment_pendind_batch_fragment.*

class PendindBatchFragment : RxBaseFragment(), IPendHistoryView, View.OnClickListener, IFragmentBean, IFilterView{
    // Set in initData from the "intent_type" argument and read in initViews, where the GRID type
    // hides the filter row.
    lateinit var accountType: AccountType
    val nullBean: EmptyDelegate.NullItem by lazy {
        EmptyDelegate.NullItem()
    }

    // Starts with no rows and only the EmptyDelegate registered; updateListView clears and refills
    // its datas on every page the presenter delivers.
    private val adapter by lazy {
        val adapter = MultiItemTypeAdapter<Any>(context, ArrayList())
        adapter.addItemViewDelegate(EmptyDelegate())
        adapter
    }
   lateinit var mBasePendPresenter: BasePendPresenter

    // The CONTRACT, CONTRACT_COIN and both margin types get dedicated presenters; every other
    // type, TOKEN and GRID included, falls to TokenCurrentPendPresenter. The context!! calls throw
    // if the fragment is not attached.
    private fun createPresenter(accountType: AccountType): BasePendPresenter {
        val presenter: BasePendPresenter
        when (accountType) {
            AccountType.CONTRACT -> {
                presenter = UContractCurrentPendPresenter(context!!, this, accountType)
            }
            AccountType.CONTRACT_COIN -> {
                presenter = CoinContractCurrentPendPresenter(context!!, this)
            }
            AccountType.MARGIN, AccountType.MARGIN_CROSS -> {
                presenter = MarginCurrentPendPresenter(context!!, this, accountType)
            }
            else -> {
                presenter = TokenCurrentPendPresenter(context!!, this, accountType)
            }
        }
        return presenter
    }

    override fun <T : Any?> bindLifecycle(): LifecycleTransformer<T> {
        return this.bindToLifecycle()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pendind_batch_fragment
    }

    override fun getTitleName(): String {
        return getmTitle()
    }

    override fun getmTitle(): String {
        return BaseApplication.getContext().getString(R.string.trans_current_pending)
    }

    override fun initData() {
        // Missing arguments fall back to the TOKEN flag, pend type 0 and an empty pair. For
        // example, getInstance("X") stores pair "X", type 0 and the TOKEN flag, and these are read
        // back here unchanged.
        accountType =  AccountType.select(arguments?.getInt("intent_type") ?: AccountType.TOKEN.flag)
        val code = arguments?.getInt("intent_code_1") ?: 0
        val pair = arguments?.getString("intent_code") ?: ""
        // mBasePendPresenter is lateinit, so this assignment must happen before initViews,
        // onResume or any click touches it.
        mBasePendPresenter = createPresenter(accountType)
        mBasePendPresenter.init(adapter, code, pair)
    }

    override fun initViews(state: Bundle?) {
        if (AccountType.GRID == accountType) {
            ll_filter.visibility = View.GONE
        }
        tv_batch_cancel.setOnClickListener(this)
        tv_filter.setOnClickListener(this)
        tv_pend_type.setOnClickListener(this)
        tv_filter_coin.setOnClickListener(this)
        pending_recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        pending_recyclerview.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader)
        pending_recyclerview.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader)
        pending_recyclerview.setArrowImageView(com.quavovex.www.quavovex_library.R.drawable.vector_refresh_logo)
        pending_recyclerview.defaultRefreshHeaderView.setRefreshTimeVisible(true)
        pending_recyclerview.setLoadingMoreEnabled(true)
        pending_recyclerview.setLimitNumberToCallLoadMore(2)
        pending_recyclerview.adapter = adapter
        // Load more is left entirely to the presenter. A pull refresh shows the loading
        // placeholder only when the list is empty, so existing rows stay visible while new data
        // arrives.
        pending_recyclerview.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                mBasePendPresenter.onLoadMore()
            }

            override fun onRefresh() {
                mBasePendPresenter.onRefres()
                if (CollectionUtils.isEmpty(adapter.datas)) {
                    statefulLayout.onLoading(0)
                }
            }
        })
        // First load on view creation: show the placeholder, then ask the presenter for data.
        statefulLayout.onLoading(0)
        mBasePendPresenter.onRefres()
        // Reports whether the refresh header is currently pulled out
        pending_recyclerview.defaultRefreshHeaderView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            mPullListener?.callback(bottom > 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mBasePendPresenter.onActivityResult(requestCode, resultCode, data)
    }

    // Each id is tested separately, so a view matches at most one branch and unknown ids do
    // nothing.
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
        if (v.id == R.id.tv_batch_cancel) {
            mBasePendPresenter.showBatchCancel(v)
        }

    }

    override fun initToolbar() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, as well as once from initViews. Any exception here is printed
        // and not rethrown, so a failure does not crash the resume.
        try {
            mBasePendPresenter.onRefres()
            if (CollectionUtils.isEmpty(adapter.datas)) {
                statefulLayout.onLoading(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Passes view_mask along with the clicked view so the presenter can use the mask with its
    // filter view.
    override fun showFilterView(v: View?) {
        mBasePendPresenter.showFilterView(v, view_mask)
    }

    // Starts the list's own refresh and shows the placeholder only when there are no rows yet.
    override fun showLoading() {
        pending_recyclerview.refresh()
        if (CollectionUtils.isEmpty(adapter.datas)) {
            statefulLayout.onLoading(0)
        }
    }


    // Copies the presenter's current pair, pend model name and filter name into the three filter
    // labels.
    override fun updateFilterView(presenter: BasePendPresenter) {
        tv_filter_coin.text = presenter.showPair
        tv_pend_type.text = presenter.getmBasePendModel().name
        tv_filter.text = presenter.getmFilterBean().name
    }

    // An empty page with status_suc shows the empty state. An empty page with any other status
    // shows a failure whose retry shows loading and refreshes again. A non-empty page shows
    // success.
    override fun updateListView(data: TradePageBean<Any>) {
        if (data.mData.isEmpty()) {
            if (data.status == BaseChildFragmengModel.PageBean.status_suc) {
                statefulLayout.onEmpty()
            } else {
                statefulLayout.onFailure(0) {
                    statefulLayout.onLoading(0)
                    mBasePendPresenter.onRefres()
                }
            }
        } else {
            statefulLayout.onSuccess()
        }
        // Both spinners are stopped whichever state was chosen above, so neither stays stuck after
        // an empty or failed page.
        pending_recyclerview.refreshComplete()
        pending_recyclerview.loadMoreComplete()
        // When haveMore() is false, paging is switched off until a later page reports more.
        pending_recyclerview.setLoadingMoreEnabled(data.haveMore())
        adapter.datas.clear()
        adapter.datas.addAll(data.mData)
        // Runs after the rows are replaced, so canBatchCancel is asked about the new data before
        // notifyDataSetChanged redraws.
        updateCacelAll()
        adapter.notifyDataSetChanged()
    }

    // The batch cancel button is visible only when the presenter says batch cancel is possible;
    // otherwise it is removed from layout.
    private fun updateCacelAll() {
        if (mBasePendPresenter.canBatchCancel()) {
            tv_batch_cancel.visibility = View.VISIBLE
        } else {
            tv_batch_cancel.visibility = View.GONE

        }

    }

    override fun getmFragment(): RxBaseFragment {
        return this
    }

    // Set by the host; it receives true while the refresh header's bottom is above zero, that is,
    // while it is pulled out. When null, nothing is notified.
    var mPullListener: BaseCallback<Boolean>? = null

    companion object {

        /**
         * Shortcut for a TOKEN account with pend type 0.
         */
        fun getInstance(pair: String?): PendindBatchFragment {
            return getInstance(pair, 0, AccountType.TOKEN.flag)
        }

        /**
         * These bundle keys must match the ones initData reads.
         */
        fun getInstance(pair: String?, @PendType pendType: Int, accountType: Int): PendindBatchFragment {
            val instance = PendindBatchFragment()
            val bundle = Bundle()
            bundle.putString("intent_code", pair)
            bundle.putInt("intent_code_1", pendType)
            bundle.putInt("intent_type", accountType)
            instance.arguments = bundle
            return instance
        }
    }

}
