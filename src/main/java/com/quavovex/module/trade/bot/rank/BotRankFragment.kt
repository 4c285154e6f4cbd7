package com.quavovex.module.trade.bot.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavovex.module.trade.R
import com.quavovex.module.trade.bean.BotMenuBean
import com.quavovex.www.quavovex_library.base.lazy.LazyFragment
import com.quavovex.www.quavovex_library.eventbus.AccountEventMsg
import com.quavovex.www.quavovex_library.manager.AccountManager
import com.quavovex.www.quavovex_library.model.BotIsFollowAccountResp
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttp
import com.quavovex.www.quavovex_library.widget.view.StatefulLayout
import com.frank.www.base_library.utils.thread.ExecutorUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.btr_bot_child_tab.view.*
import kotlinx.android.synthetic.main.btr_fragment_bot_rank.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BotRankFragment : LazyFragment() {
    /**
     * Set in initView and cleared in onDestroyView; while it is false, updateTab returns at once,
     * so visibility or account events arriving without a view do nothing.
     */
    var isCreateVeiw = false
    /**
     * Keeps a second request from starting while one is in flight; it is cleared by doFinally and
     * by onDestroyView.
     */
    var isRequest = false
    var sub: Disposable? = null

    /**
     * Starts as true and is replaced by the value passed to initTab; the menuList getter reads it.
     */
    var isFollowAccount = true

    companion object {
        const val TYPE = "type"
        const val PROFIT_RANK = 0
        const val PROFIT_YEAR_RANK = 1
    }

    /**
     * Built once, so each pager rebuild reuses the same two child fragment instances.
     */
    private val fragmentList: ArrayList<LazyFragment> by lazy {
        val fragmentLis = ArrayList<LazyFragment>()
        fragmentLis.add(BotProfitRankFragment())
        fragmentLis.add(BotProfitRankYearFragment())
        fragmentLis
    }

    override val layoutId = R.layout.btr_fragment_bot_rank

    val historyFollowBean: BotMenuBean by lazy { return@lazy BotMenuBean()}
    val historyLeaderBean: BotMenuBean by lazy { return@lazy BotMenuBean() }

    /**
     * Each read clears and refills the one shared menuLis, so callers always get the same list
     * object holding exactly one entry: the leader bean when following, the follow bean otherwise.
     */
    val menuList: List<BotMenuBean>
        get() {
            menuLis.clear()

            if (isFollowAccount) {
                menuLis.add(historyLeaderBean)

            } else {
                menuLis.add(historyFollowBean)
            }
            return menuLis
        }
    private val menuLis: MutableList<BotMenuBean> = ArrayList()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        isCreateVeiw = true
        EventBus.getDefault().register(this)
        updateTab()
    }

    private fun updateTab() {
        if (!isCreateVeiw) {
            return
        }
        // Only request once the tabs have not been built yet
        view?.tabLayout?.run {
            // The tab count is zero only until initTab has added tabs, so once tabs exist no
            // further request is made, even after an account change.
            if (tabCount == 0) {
                if (isRequest) {
                    return
                }
                isRequest = true
                statefulLayout.onLoading(requireContext().resources.getColor(R.color.transparent))

                val args = HashMap<String, Any>()
                // Asks the endpoint to include trade info in the follow-account response.
                args["need_show_trade_info"] = 1
                sub = RxHttp.v1Strategy("follow/isFollowAccount", args)
                    .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                    .map { json ->
                        return@map Gson().fromJson(json, BotIsFollowAccountResp::class.java)
                    }
                    .filter { resp ->
                        if (resp.error != null) {
                            // A response carrying an error still builds the tabs, treated as not
                            // following, and the item is filtered out, so the success handler
                            // below never runs for it.
                            statefulLayout.onSuccess()
                            initTab(false)
                            return@filter false
                        }
                        return@filter true
                    }
                    .map { bean: BotIsFollowAccountResp -> bean.result[0] }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // Runs after success, error or disposal, so a retry is possible
                        // afterwards.
                        isRequest = false
                    }
                    .subscribe({
                        statefulLayout.onSuccess()
                        initTab(it.result)
                    }) { throwable ->
                        statefulLayout.onFailure(
                            requireContext().resources.getColor(R.color.transparent)
                        ) { updateTab() }
                        // The retry action calls updateTab again; no tabs were built, so a fresh
                        // request starts.
                        ErrorUtils.onFailure(throwable)
                    }
            }
        }
    }

    private fun initTab(isFollowAccount: Boolean) {
        this.isFollowAccount = isFollowAccount

        // The adapter gets its own list rather than the lazily built one.
        val fragmentList = ArrayList<LazyFragment>()
        fragmentList.addAll(this.fragmentList)

        val adapter = BotRankPagerAdapter(childFragmentManager, fragmentList)
        viewPager.adapter = adapter
        // A limit of 4 is above the two pages, so both stay alive when switching tabs.
        viewPager.offscreenPageLimit = 4

        // Clears any old tabs so that a rebuild does not duplicate them.
        tabLayout.removeAllTabs()
        fragmentList.forEachIndexed { i, fragment ->
            val titleName = fragment.titleName

            val tab = tabLayout.newTab()
            tab.customView = LayoutInflater.from(requireActivity()).inflate(
                R.layout.btr_bot_child_tab,
                tabLayout,
                false
            )
            tab.customView?.tv_bot_child_tab?.text = titleName
            // A tap on the custom view selects tab i, and the selected listener below then moves
            // the pager.
            tab.customView?.setOnClickListener {
                tabLayout.getTabAt(i)?.select()
            }
            tabLayout.addTab(tab)
        }
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.isSmoothScrollingEnabled = true

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing false jumps straight to the page without scrolling animation.
                viewPager.setCurrentItem(tab.position, false)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun accountChangeEvent(msg: AccountEventMsg?) {
        // Account events only refresh the tabs when a user is logged in.
        if (AccountManager.getInstance().isLogin) {
            updateTab()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a pending response from touching views that are gone; unregistering
        // matches the register call in initView.
        sub?.dispose()
        isCreateVeiw = false
        isRequest = false
        EventBus.getDefault().unregister(this)
    }

    override fun onVisible() {
        // Showing the fragment again retries the request only if the tabs were never built.
        updateTab()
    }

    override fun onInvisible() {

    }
}
