/*
 * A pull-to-refresh, load-more list page whose data, item handling and requests all come from a
 * BaseChildFragmengModel that is handed in through newInstance or setModel. setModel gives the
 * model a callback, and the model answers every refresh or load-more through it. The callback
 * stops the spinners and fills the adapter with rows, an empty row, or a stateful empty or failure
 * view. It also switches load-more on or off. initViews sets up the XRecyclerView, gives the model
 * its views and sends the first request, and onVisible refreshes again while isPageChangeFresh is
 * true.
 */
package com.quavovex.www.quavovex_library.widget.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.callback.ScrollStopListener
import com.quavovex.www.quavovex_library.widget.EmptyDelegate
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.utils.CollectionUtils
import com.jcodecraeer.xrecyclerview.ProgressStyle
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.fragment_child_refresh.*

open class RefresChildFragmeng : RxBaseFragment() {

    open fun moveToSecond(position: Int) {
    }

    companion object {
        /**
         * The model is set on the instance itself and not put into arguments, so it lasts only as
         * long as this instance does.
         */
        fun newInstance(bean: BaseChildFragmengModel<*>): RefresChildFragmeng {
            val fragment = RefresChildFragmeng()
            fragment.setModel(bean)
            return fragment
        }
    }

    private fun addOnScrollListener() {
        // Scroll reports are forwarded only when the model has a stop listener. The null check
        // drops reports that arrive after the view is gone.
        mModel.mStopScrollListener?.let { stopListener ->
            val listener = ScrollStopListener()
            listener.setOnScrolling { isStop ->
                if (coin_recycler != null) {
                    stopListener(coin_recycler, isStop)
                }
            }
            coin_recycler.addOnScrollListener(listener)
        }
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        coin_recycler.addOnScrollListener(listener)
    }

    // Set to true when a refresh or load-more starts and cleared in the model callback. The pull
    // and load-more listeners skip their work while it is true.
    private var isRequesting = false
    lateinit var mModel: BaseChildFragmengModel<*>

    // One row object is reused, and its text and icon are overwritten on each empty result that
    // doesn't use the stateful layout.
    val nullBean: EmptyDelegate.NullItem by lazy { EmptyDelegate.NullItem() }
    override fun getLayoutId() = R.layout.fragment_child_refresh

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (rotation, a restored process) without its model, which is not
        // saved: the page goes and sets up nothing, and its host adds a new one with a new model.
        if (!::mModel.isInitialized) requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base view setup runs only when a model exists, because onCreate has already removed any
        // instance without one.
        if (::mModel.isInitialized) super.onViewCreated(view, savedInstanceState)
    }

    fun setModel(model: BaseChildFragmengModel<*>) {
        this.mModel = model
        // The flag is cleared and the spinners stopped before the visibility check. A hidden page
        // therefore still ends its loading state, but its list is left as it was.
        model.mCallback = BaseCallback mCallback@{
            isRequesting = false

            coin_recycler?.refreshComplete()
            coin_recycler?.loadMoreComplete()
            if (!this@RefresChildFragmeng.isVisible) {
                return@mCallback
            }
            // For an empty result with the stateful layout, the empty hint shows for status_suc,
            // and otherwise a failure view shows whose retry requests again unless a request is
            // already running. For an empty result without the stateful layout, the single
            // nullBean row is shown.
            if (CollectionUtils.isEmpty(it.mData)) {
                if (it.isUseStatefulLayout) {
                    adapter.run {
                        datas.clear()
                        if (it.status == BaseChildFragmengModel.PageBean.status_suc) {
                            statefulLayout.onEmpty(it.emptyHint)
                        } else {
                            statefulLayout.onFailure(0) {
                                if (!isRequesting) {
                                    request()
                                }
                            }
                        }

                    }
                } else {
                    adapter.run {
                        datas.clear()
                        nullBean.setLabTxt(it.emptyHint)
                        nullBean.setResId(it.emptyIcon)
                        datas.add(nullBean)
                    }
                }

            } else {
                adapter.run {
                    datas.clear()
                    if (it.isUseStatefulLayout) {
                        statefulLayout.onSuccess()
                    }
                    datas.addAll(it.mData)
                }
            }

            adapter.notifyDataSetChanged()
            // With no more pages, load-more is turned off. With more pages, it is turned back on
            // only if loadingMoreEnabled allows it, so the caller's setting wins.
            if (!it.haveMore()) {
                coin_recycler.setLoadingMoreEnabled(false)
            } else if (loadingMoreEnabled) {
                coin_recycler.setLoadingMoreEnabled(true)
            }
            // The model's lifecycle binding is replaced on every result.
            mModel.mLifecycle = bindToLifecycle()

        }

    }

    private var pullRefreshEnabled = true

    // Writes to coin_recycler at once, so it must only be called after the view exists.
    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
        coin_recycler.setPullRefreshEnabled(enabled)
    }

    private var loadingMoreEnabled = true

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
        coin_recycler.setLoadingMoreEnabled(enabled)
    }

    // Built once per fragment, with EmptyDelegate registered so the nullBean row can be drawn.
    // Subclasses may supply their own adapter.
    open val adapter: MultiItemTypeAdapter<Any> by lazy {
        object : MultiItemTypeAdapter<Any>(activity, ArrayList<Any>()) {}.apply {
            addItemViewDelegate(EmptyDelegate())
        }
    }

    override fun getTitleName(): String {
        return mModel.getmTitle()
    }

    override fun getTitleName(context: Context?): String {
        return mModel.getmTitle()
    }

    var isPageChangeFresh = true

    override fun onVisible() {
        super.onVisible()
        // If the page becomes visible before its views exist, nothing happens here, and initViews
        // sends the first request later.
        if (!isViewCreated) return

        if (!isPageChangeFresh) return
        onRefres()
    }

    override fun initViews(state: Bundle?) {

        coin_recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        coin_recycler.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader)
        coin_recycler.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader)
        coin_recycler.setArrowImageView(R.drawable.vector_refresh_logo)
        coin_recycler.defaultRefreshHeaderView.setRefreshTimeVisible(true)
        coin_recycler.setLoadingMoreEnabled(loadingMoreEnabled)
        coin_recycler.setLimitNumberToCallLoadMore(2)
        // The model gets the top container and the list, so model code can reach these views.
        mModel.topView = fl_fresh_top
        mModel.recycler = coin_recycler

        coin_recycler.adapter = adapter
        coin_recycler.setLoadingListener(object : XRecyclerView.LoadingListener {

            override fun onRefresh() {
                if (isRequesting) {
                    return
                }
                onRefres()


            }

            override fun onLoadMore() {
                if (isRequesting) {
                    return
                }

                isRequesting = true
                mModel.onLoadMore()

            }
        })

        // Tells the model whether the pull-down header currently has any height
        coin_recycler.defaultRefreshHeaderView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Reports true while the header has height. For example, bottom 0 after the header
                // collapses gives false.
                mModel.mPullListener?.invoke(bottom > 0)
            }
        })


        if (mModel.bgColorId != 0) {
            context?.let {
                coin_recycler.setBackgroundColor(ContextCompat.getColor(it, mModel.bgColorId))
            }

        }
        addOnScrollListener()
        // When the model asks for it, the first request waits 100 ms after setup.
        if (mModel.needDelayedInit()) {
            coin_recycler.postDelayed({
                request()
            }, 100)
        } else {
            request()
        }
    }

    fun onLodingRefres() {

        onRefres();
    }

    open fun moveTo(position: Int) {
        // Out-of-range positions are ignored. With 5 rows, both -1 and 5 do nothing.
        if (position < 0) {
            return
        }
        if (position >= adapter.datas.size) {
            return
        }

        coin_recycler?.let {
            it.smoothScrollToPosition(position)
        }
    }

    fun onRefres() {
        isRequesting = true
        // The loading view is shown only when the stateful layout is used and no rows exist yet,
        // so a refresh over existing rows keeps them on screen.
        if (mModel.mPageBean.isUseStatefulLayout && mModel.mPageBean.mData.size == 0) {
            statefulLayout.onLoading(0)
        }
        mModel.onRefresh()
    }

    // Goes through onLodingRefres to onRefres, so it is the same as a refresh and does not check
    // isRequesting.
    fun request() {
        onLodingRefres()
    }

    override fun initData() {

        mModel.initData(adapter)
        // Clicks are passed to the model with the adapter position. The long-click return value
        // from the model decides whether that click is consumed.
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                mModel.onClickItem(view, position)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
               return mModel.onLongClickItem(view,position)

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the model after the base class has handled it.
        mModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun getType_id() = mModel.mType
    override fun initToolbar() {
    }

}
