/*
 * Builds and rebuilds a four-page bot screen: ranking, strategy list, in-operation and income,
 * each a child fragment paged by a ViewPager and mirrored by custom tabs. initViews only schedules
 * mInitViewsRunnable on the main handler, and the runnable recreates the fragment list, the tabs
 * and a fresh ViewPager inside fl_container. The tabs and the pager are synced both ways through
 * listeners. mPosition is shared by the tab listener and the rebuild, so a rebuild reopens the
 * last chosen page. An account change triggers a full rebuild, and while logged out, touches on
 * tabs 2 and 3 are blocked and may open login.
 */
package com.quavovex.module.trade.spot

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quavovex.module.trade.R
import com.quavovex.module.trade.bot.BotPresenter
import com.quavovex.module.trade.bot.follow.BotFollowApplyActivity
import com.quavovex.module.trade.bot.home.BotHomeDoingFragment
import com.quavovex.module.trade.bot.income.BotHomeIncomeFragment
import com.quavovex.module.trade.bot.rank.BotRankFragment
import com.quavovex.module.trade.bot.strategy.BotStrategyFragment
import com.quavovex.module.trade.widget.popup.BotSettingPopupWindow
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.eventbus.AccountEventMsg
import com.quavovex.www.quavovex_library.manager.AccountManager
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils
import com.quavovex.www.quavovex_library.utils.EventUtils
import com.quavovex.www.quavovex_library.utils.HandlerManager
import com.quavovex.www.quavovex_library.utils.adapter.CommPageChangeListener
import com.quavovex.www.quavovex_library.utils.rxutils.BotCreateSuccessEvent
import com.frank.www.base_library.utils.MyLog
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BotTabFragment : RxBaseFragment() {
    private val mFragmentList: ArrayList<Fragment> = arrayListOf()
    /**
     * -1 means no tab has been chosen yet; only in that state does a logged-in rebuild load the
     * saved default page.
     */
    private var mPosition = -1
    /**
     * Holds the pending apply-status request; it is disposed before each new request and in
     * onDestroyView.
     */
    var sub: Disposable? = null
    /**
     * The first build waits 500 ms, and every later build is posted with no delay.
     */
    private var mIsFirstInitViews = true
    private lateinit var vp_item_main: ViewPager


    override fun initToolbar() {
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.trade_fragment_bot_main
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Removing any pending run first collapses repeated calls, such as several account events,
        // into a single rebuild.
        HandlerManager.getMainHandler().removeCallbacks(mInitViewsRunnable)
        HandlerManager.getMainHandler().postDelayed(mInitViewsRunnable, if (mIsFirstInitViews) 500L else 0L)
    }

    private var mInitViewsRunnable: Runnable = Runnable {
        // A delayed run can fire after the view is gone, so it does nothing unless isViewCreated
        // is true.
        if (!isViewCreated) {
            return@Runnable
        }
        MyLog.debug("BotTabFragment initViews")
        // The order here must match the addTab calls below, because the tab index is used as the
        // pager index (0 ranking, 1 strategy, 2 in operation, 3 income).
        mFragmentList.clear()
        mFragmentList.add(BotRankFragment())
        mFragmentList.add(BotStrategyFragment.newInstance())
        mFragmentList.add(BotHomeDoingFragment())
        mFragmentList.add(BotHomeIncomeFragment())
        requireView().findViewById<TabLayout>(R.id.tab_item_main).removeAllTabs()
        // The selection listener is detached while tabs are replaced; otherwise the auto-selection
        // of the first added tab would set mPosition to 0 and touch vp_item_main before it is
        // assigned on the first run.
        requireView().findViewById<TabLayout>(R.id.tab_item_main).removeOnTabSelectedListener(mOnTabSelectedListener)
        addTab(R.string.ranking_list)
        addTab(R.string.btr_bot_tab_list_title)
        addTab(R.string.in_operation)
        addTab(R.string.income)
        requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        // A new pager replaces the one removed just above, with a generated id so the fragment
        // manager can tell its pages apart.
        vp_item_main = ViewPager(requireContext())
        vp_item_main.id = View.generateViewId()
        requireView().findViewById<FrameLayout>(R.id.fl_container).addView(vp_item_main)
        val layoutParams = vp_item_main.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        vp_item_main.layoutParams = layoutParams
        vp_item_main.clearOnPageChangeListeners()
        // Swipes move the tab indicator here; tab taps move the pager through
        // mOnTabSelectedListener.
        vp_item_main.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tab_item_main)))
        vp_item_main.addOnPageChangeListener(CommPageChangeListener().apply {
            setOnPageScrolled(BotTabPageScrolledListener(this@BotTabFragment))
        })
        // With tabCount pages (4) kept offscreen, no child page is destroyed while switching.
        vp_item_main.offscreenPageLimit = requireView().findViewById<TabLayout>(R.id.tab_item_main).tabCount
        requireView().findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            BotFollowApplyActivity.start(requireContext())
        }
        botIsApplied()
        // The "in operation" and "income" tabs require a logged-in account
        (requireView().findViewById<TabLayout>(R.id.tab_item_main).getTabAt(2)!!.customView!!.parent as View).setOnTouchListener(mTabOnTouchListener)
        (requireView().findViewById<TabLayout>(R.id.tab_item_main).getTabAt(3)!!.customView!!.parent as View).setOnTouchListener(mTabOnTouchListener)
        // Example: a user on income (3) logs out, the account event triggers a rebuild, and
        // mPosition becomes 1 so the strategy tab opens. With -1 while logged out, getTabAt
        // returns null and the first tab stays selected.
        if (AccountManager.getInstance().isLogin()) {
            if (mPosition == -1)
                mPosition = SharedStatusUtils.getBotDefalutPage(requireContext())
        } else {
            if (mPosition == 2 || mPosition == 3)
                mPosition = 1
        }
        requireView().findViewById<TabLayout>(R.id.tab_item_main).addOnTabSelectedListener(mOnTabSelectedListener)
        // The adapter is set and the tab selected after the pager is attached; because the
        // listener is now active, select() also moves the pager.
        vp_item_main.post{
            vp_item_main.adapter = BotFragmentPageAdapter(childFragmentManager, mFragmentList)
            requireView().findViewById<TabLayout>(R.id.tab_item_main).getTabAt(mPosition)?.select()
        }
        mIsFirstInitViews = false
    }

    /**
     * The custom view is inflated against the TabLayout for layout params but not attached; addTab
     * attaches it.
     */
    private fun addTab(@StringRes tabStrRes: Int) {
        val tab = requireView().findViewById<TabLayout>(R.id.tab_item_main).newTab()
        val tabView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.bot_fragment_child_tab, requireView().findViewById<TabLayout>(R.id.tab_item_main), false)
        tab.customView = tabView
        tabView.findViewById<TextView>(R.id.tv_bot_child_tab).text = requireContext().getText(tabStrRes)
        requireView().findViewById<TabLayout>(R.id.tab_item_main).addTab(tab)
    }

    private var mOnTabSelectedListener: TabLayout.OnTabSelectedListener =
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // mPosition is saved so the next rebuild restores this page, and the jump is
                    // made without animation.
                    mPosition = tab.position
                    vp_item_main.setCurrentItem(tab.position, false)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }

    private fun botIsApplied() {
        // The button stays hidden when logged out or until the request answers.
        requireView().findViewById<TextView>(R.id.tv_apply).visibility = View.GONE
        sub?.dispose()
        if (!AccountManager.getInstance().isLogin) {
            return
        }
        sub = BotPresenter.botIsApplied().subscribe({
            // A result of exactly 1 hides the button, and null or any other value shows it.
            requireView().findViewById<TextView>(R.id.tv_apply).visibility = if (it == null || it != 1) View.VISIBLE else View.GONE
        }, {
            ErrorUtils.onFailure(it)
        })
    }

    private val mTabOnTouchListener = object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // When logged out, the touch is always consumed so the tab is never selected, and
            // login starts only when isFastClick returns true. When logged in, returning false
            // lets TabLayout handle the touch.
            if (!AccountManager.getInstance().isLogin) {
                if (EventUtils.isFastClick()) {
                    QuavovexRouter.getQuavovexAccount().startLogin(requireActivity())
                } else
                    return true
                return true
            } else {
                return false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration follows the view lifecycle and is paired with the unregister in
        // onDestroyView, since both handlers use requireView.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun accountChangeEvent(msg: AccountEventMsg?) {
        // This rebuilds every tab and rechecks the apply status; after the first build it runs
        // immediately.
        initViews(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        sub?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBotCreateSuccess(event: BotCreateSuccessEvent) {
        // After a bot is created, this switches to the in-operation tab.
        requireView().findViewById<TabLayout>(R.id.tab_item_main).getTabAt(2)?.select()
    }

    fun clickMenu(view: View) {
        BotSettingPopupWindow(activity).show(view)
    }

}
