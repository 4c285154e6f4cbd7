/*
 * Hosts a contract trading screen that runs either the USDT presenter or the base-coin presenter,
 * picked from the "isUsdt" argument and kept in step by sticky pair-change events. initData must
 * run before initViews. It fills fragmentList with both presenters' root fragments, and initViews
 * indexes that list by the active presenter's mType. A tab bar switches between the k-line widget
 * (position 0) and a charts fragment. The lifecycle callbacks (resume, pause, hidden, visible,
 * invisible) pause or resume the charts fragment or refresh the k-line, depending on that tab.
 * Pair registration reaches back through registCallback, which debounces a k-line refresh. A
 * one-time guide notice is gated by companion flags and a stored counter.
 */
package com.quavovex.module.trade.contract

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract.widget.popwindow.ContractMenuPopup
import com.quavovex.module.trade.contract_coin.BaseCoinContractRootPresenter
import com.quavovex.module.trade.contract_coin.ContractRootPresenter
import com.quavovex.module.trade.contract_u.UCFragment
import com.quavovex.module.trade.contract_u.UContractFragment
import com.quavovex.module.trade.fragment.TradeChartsFragment
import com.quavovex.module.trade.manager.UCoinContractRateManager
import com.quavovex.module.trade.spot.SpotGuideManager
import com.quavovex.module.trade.widget.TradeChartsTabBarWidget
import com.quavovex.module.trade.widget.TradeKLineWidget
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.eventbus.ContractMsgBarVisibilityChangeEvent
import com.quavovex.www.quavovex_library.eventbus.ContractPairChangeEvent
import com.quavovex.www.quavovex_library.manager.CoinContractDigitManager
import com.quavovex.www.quavovex_library.manager.ContractInfoManager
import com.quavovex.www.quavovex_library.manager.UContractDigitManager
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.utils.HandlerManager
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.quavovex.www.quavovex_library.utils.adapter.IFragmentBean
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.helper.FragmentHelper
import com.frank.www.base_library.utils.MyLog
import com.frank.www.base_library.utils.ui.DensityUtils
import com.frank.www.base_library.utils.ui.ScreenUtils
import com.frank.www.base_library.widget.guideview.GuideNotifyView
import com.frank.www.base_library.widget.guideview.GuideOptView
import com.frank.www.base_library.widget.guideview.GuideViewBundle
import com.frank.www.base_library.widget.guideview.GuideViewFragment
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own IFragmentBean, returning itself and its title so an adapter of pages can host
 * it.
 */
class ContractV3Fragment : RxBaseFragment(), IFragmentBean {
    /**
     * The active presenter. Swap it only through setPresenter, so the registration callback moves
     * with it.
     */
    var mContractRootPresenter: ContractRootPresenter? = null
    /**
     * Assigned from outside. showMenu, the guide manager and the guide notice all dereference it
     * with !!, so it must be set before any of them runs.
     */
    var mContractRootFragmentIvMenu: ImageView? = null
    /**
     * Together with mIsHidden and view visibility, decides whether the debounced k-line refresh
     * counts as on screen.
     */
    var mIsResume = false
    var mIsHidden = false
    private var tradeKline: TradeKLineWidget? = null
    private var mTradeChartsFragment: TradeChartsFragment? = null
    /**
     * Defaults to true and is overwritten in initData. It picks the presenter, the account type,
     * the track page, and which pair events are accepted.
     */
    var mIsUsdt = true

    fun getmAccountType(): TradeEnumType.AccountType {
        return if (mIsUsdt) TradeEnumType.AccountType.CONTRACT else TradeEnumType.AccountType.CONTRACT_COIN
    }

    override fun getTrackPage(): ShenCeUtils.TrackPage {
        return if (mIsUsdt) ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE else ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE
    }

    override fun initData() {
        // A missing bundle and a missing key both give true.
        mIsUsdt = arguments?.getBoolean(key_isusdt, true) ?: true
        // The charts fragment's account type is fixed here at creation time.
        mTradeChartsFragment = TradeChartsFragment(
            if (mIsUsdt) TradeEnumType.AccountType.CONTRACT
            else TradeEnumType.AccountType.CONTRACT_COIN
        )
        // Order matters: index 0 is the USDT root fragment and index 1 the base-coin one, matching
        // the mType values 0 and 1 set in the lazy presenters. Touching the lazy presenters here
        // creates them, which needs requireContext.
        fragmentList.add(mUsdtPresenter.rootFragment)
        fragmentList.add(mBaseCoinPresenter.rootFragment)
        // Fires update requests on the rate, digit and contract-info managers each time initData
        // runs.
        UCoinContractRateManager.getInstance().requestUpdate()
        CoinContractDigitManager.getInstance().requestUpdate()
        UContractDigitManager.getInstance().requestUpdate()
        ContractInfoManager.getInstance().requestAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here delivers any earlier sticky ContractPairChangeEvent at once. The
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        tradeKline = view?.findViewById(R.id.uTradeKline)
        // The !! means the layout must contain both pair views, or initViews throws.
        view?.findViewById<ImageView>(R.id.iv_trade_pair)!!.setOnClickListener {
            selectPair()
        }
        view?.findViewById<TextView>(R.id.tv_trade_pair)!!.setOnClickListener {
            selectPair()
        }
        isViewCreated = true

        // setPresenter must come before switchFragment, which reads mType from the now-active
        // presenter.
        setPresenter(if (mIsUsdt) mUsdtPresenter else mBaseCoinPresenter)
        switchFragment(mContractRootPresenter!!.mType)
        updateTradeOrKLineTabBarWidgetHeight()
        view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mContractRootPresenter?.rootFragment?.run {
                    if (isAdded) {
                        // The root fragment is told it is hidden whenever a tab other than
                        // position 0 is selected, and shown again on position 0.
                        onHiddenChanged(tab.position != 0)
                    }
                }
                if (tab.position == 0) {
                    onChartsFragmentVisibilityChanged(false)
                    FragmentHelper.hide(childFragmentManager, mTradeChartsFragment)
                    tradeKline?.refresh()
                    // The guide check waits 200 ms after returning to the trade tab.
                    view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.postDelayed({
                        judgeShowGuideNotify()
                    }, 200)
                } else {
                    // Showing the charts fragment is posted to the main handler, so it runs on a
                    // later main-loop pass instead of inside the tab callback.
                    HandlerManager.getMainHandler().post {
                        onChartsFragmentVisibilityChanged(true)
                        FragmentHelper.show(childFragmentManager, mTradeChartsFragment, R.id.fl_trade_kline_fragment_container)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun updateTradeOrKLineTabBarWidgetHeight() {
        view?.findViewById<FrameLayout>(R.id.tab_bar_trade_charts)?.run {
            // Uses the taller tab-bar height while the contract message bar is visible and the
            // normal height otherwise.
            layoutParams?.height = if (ContractRootFragment.gContractMsgBarIsVisibility) TradeChartsTabBarWidget.gTabBarMaxHeight else TradeChartsTabBarWidget.gTabBarHeight
            // Reassigning layoutParams makes the view request a layout; changing the height on the
            // existing params object alone does not.
            layoutParams = layoutParams
        }
    }

    /**
     * Re-applies the tab-bar height whenever the message bar's visibility changes, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contractMsgBarVisibilityChangeEvent(event: ContractMsgBarVisibilityChangeEvent) {
        updateTradeOrKLineTabBarWidgetHeight()
    }

    override fun onResume() {
        super.onResume()
        mIsResume = true
        view?.findViewById<FrameLayout>(R.id.tab_bar_trade_charts)?.postDelayed({
            judgeShowGuideNotify()
        }, 200)
        // Only acts when not hidden and visible: the trade tab refreshes the k-line, and the
        // charts tab resumes the charts fragment.
        if (!mIsHidden && isVisible) {
            if (view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.isSelectedChartsTab() != true) {
                tradeKline?.refresh()
            } else {
                onChartsFragmentVisibilityChanged(true)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_contract_v3
    }

    fun updatePairTitle() {
        view?.run {
            findViewById<TextView>(R.id.tv_trade_pair)?.run {
                text = mContractRootPresenter?.pairTitle
            }
        }
    }

    /**
     * onScreen is true only when resumed, visible, not hidden and the trade tab is selected, and
     * it is passed to the widget with the pair's symbol, current value and title.
     */
    private val mRegisterTradeKLineRunnable = Runnable {
        val title = getString(R.string.btr_name_kline, mContractRootPresenter?.pairTitle)
        tradeKline?.run {
            val onScreen = mIsResume && this@ContractV3Fragment.isVisible && !mIsHidden && this@ContractV3Fragment.view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.isSelectedChartsTab() != true
            refresh(mContractRootPresenter?.mContractModel?.flagSymbol, mContractRootPresenter?.mContractModel?.current, title, onScreen)
        }
    }

    /**
     * Debounces pair registration. Each call cancels the pending runnable and re-posts it 100 ms
     * out, so three callbacks 50 ms apart give one refresh 100 ms after the last. The title is
     * updated at once.
     */
    val registCallback: BaseCallback<Any> by lazy {
        BaseCallback<Any> {
            updatePairTitle()
            mRegisterTradeKLineRunnable.also {
                HandlerManager.getMainHandler().removeCallbacks(it)
                HandlerManager.getMainHandler().postDelayed(it, 100)
            }
        }
    }

    /**
     * Uses the UCFragment subclass, sets mType 0 to match index 0 of fragmentList, and links the
     * fragment back to its presenter.
     */
    val mUsdtPresenter: UsdtContractRootPresenter by lazy {
        val contractFragment: UContractFragment = UCFragment()
        val presenter = UsdtContractRootPresenter(requireContext(), contractFragment)
        presenter.mType = 0
        contractFragment.mContractPresenter = presenter
        return@lazy presenter
    }
    /**
     * Uses a plain UContractFragment with mType 1, matching index 1 of fragmentList.
     */
    val mBaseCoinPresenter: BaseCoinContractRootPresenter by lazy {
        val contractFragment = UContractFragment()
        val presenter = BaseCoinContractRootPresenter(requireContext(), contractFragment)
        presenter.mType = 1
        contractFragment.mContractPresenter = presenter
        return@lazy presenter
    }

    /**
     * Detaches the callback from the old presenter first, so only the active presenter drives the
     * title and k-line refresh.
     */
    fun setPresenter(presenter: ContractRootPresenter) {
        mContractRootPresenter?.registCallback = null
        mContractRootPresenter = presenter
        mContractRootPresenter!!.registCallback = registCallback
    }

    /**
     * Sticky, so an event posted before registration still arrives. Events for the other margin
     * type are ignored by the xor: an event with isUsdt true reaching a fragment with mIsUsdt
     * false returns at once and stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun pairChangeEvent(event: ContractPairChangeEvent) {
        if (event.isUsdt() xor mIsUsdt) {
            return
        }
        MyLog.debug("pairChangeEvent", event)
        if (mIsUsdt) {
            selectUsdt()
        } else {
            selectBaseCoin()
        }

        // 更新child的选定的tab
        view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.selectChartsTab(event.isCharts())
        // After syncing the tab, the charts fragment's pair is updated and the presenter registers
        // the new pair, which later fires registCallback.
        mTradeChartsFragment?.updatePair()
        mContractRootPresenter?.run {
            registPair(event.pair)
        }
        updatePairTitle()
        // Removes the sticky event only after it has been handled here, so it is not delivered
        // again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun selectBaseCoin() {
        // Skips the work when this presenter is already active, avoiding a callback reset and a
        // fragment switch.
        if (mContractRootPresenter == mBaseCoinPresenter) {
            return
        }
        setPresenter(mBaseCoinPresenter)
        switchFragment(mContractRootPresenter!!.mType)
    }

    private fun selectUsdt() {
        if (mContractRootPresenter == mUsdtPresenter) {
            return
        }
        setPresenter(mUsdtPresenter)
        switchFragment(mContractRootPresenter!!.mType)
    }

    /**
     * Filled in initData, indexed by presenter mType.
     */
    val fragmentList = mutableListOf<Fragment>()
    /**
     * Reused buffer, cleared and refilled by getGuideList on every call.
     */
    val listData = mutableListOf<SpotGuideManager.GuidPageBean>()

    override fun getmFragment(): RxBaseFragment {
        return this
    }

    override fun getmTitle(): String {
        return getTitleName()
    }

    override fun initToolbar() {

    }

    /**
     * Created on first use and needs mContractRootFragmentIvMenu to be non-null by then.
     */
    val mSpotGuideManager: SpotGuideManager by lazy {
        SpotGuideManager(requireContext(), mContractRootFragmentIvMenu!!)
    }

    /**
     * Forces the trade tab, closes the k-line, expands the current contract fragment, then feeds
     * it the guide steps starting at step 0.
     */
    fun showGuidePage() {
        view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.run {
            selectChartsTab(false)
        }
        tradeKline?.closeView()
        val fragment = getCurrentFragment()
        fragment?.expanded()
        mSpotGuideManager.setMILocateView(fragment)
        mSpotGuideManager.addBeanList(getGuideList())
        mSpotGuideManager.showGuideStep(childFragmentManager, 0)
    }

    /**
     * Gives null when the entry at mType is not a UContractFragment.
     */
    private fun getCurrentFragment(): UContractFragment? = fragmentList[mContractRootPresenter!!.mType] as? UContractFragment

    /**
     * 展示提示弹层
     */
    fun showGuideNotify(targetView: View) {
        //弹出引导
        val lineArms = DensityUtils.dp2px(7f)
        // Builds a one-step overlay. It outlines targetView with a round rect of 2 dp and 7 dp of
        // transparent space on each side, and places the hint to its left with a start-guide
        // option.
        GuideViewFragment.Builder().run {
            val hintView = GuideNotifyView(requireContext())
            val guideContentView = hintView.findViewById<View>(R.id.guideContentView)
            // Re-anchors the hint content to the parent's end instead of its start.
            guideContentView.layoutParams = (guideContentView.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            hintView.setContent(R.string.new_user_guide_notify_contract)
            hintView.setContentMaxWidth(ScreenUtils.dp2px(activity, 320f))
            hintView.setTargetView(targetView)

            val optView = GuideOptView(requireContext())
            optView.setOptText(R.string.lab_start_guide)
            val bundle = GuideViewBundle.Builder()
                .setTargetView(targetView)
                .setOutlineType(GuideViewBundle.OUTLINE_ROUND_RECT)
                .setOutlineRoundRectRadius(DensityUtils.dp2px(2f))
                .setHintViewMargin(0, -DensityUtils.dp2px(3f), -DensityUtils.dp2px(28f), 0)
                .setHintView(hintView)
                .setOptView(optView)
                .setDismissOnClicked(true)
                .setTransparentSpace(lineArms, lineArms, lineArms, lineArms)
                .setHintViewDirection(GuideViewBundle.DIRECTION_LEFT)
                .build()
            addGuidViewBundle(bundle)
            setCancelable(true)
            // Clears the "showing" flag whenever the overlay is dismissed through this listener.
            setGuideViewFragmentDismissListener { sIsShowingContractTradeGuideNotify = false }
            val dialogFragment = build()
            dialogFragment.show(childFragmentManager, "hit")
            // The start button drops the dismiss listener before dismissing, so the showing flag
            // stays set while the step guide runs.
            optView.setOnClickOptViewListener {
                dialogFragment.setGuideViewFragmentDismissListener(null)
                dialogFragment.dismiss()
                mSpotGuideManager.setFirst(true)
                showGuidePage()
            }

            // The skip path dismisses with the listener still attached, which clears the flag, and
            // then shows the guide manager's popup.
            optView.setOnClickOptJumpListener {
                dialogFragment.dismiss()
                mSpotGuideManager.showPop()
            }
        }
    }

    /**
     * The transfer and recharge actions read getmAccountType at click time, so they follow
     * mIsUsdt.
     */
    val popMenu: ContractMenuPopup by lazy {
        ContractMenuPopup(mActivity).apply {
            setShowGuide { this@ContractV3Fragment.showGuidePage() }
            setGoTransFund { QuavovexRouter.getQuavovexFundService().startTransfer(this@ContractV3Fragment.mActivity, getmAccountType().flag) }
            setGoRechargeFund { QuavovexRouter.getQuavovexFundService().startRecharge(this@ContractV3Fragment.mActivity, getmAccountType().flag) }
        }
    }

    fun showMenu() {
        // The second argument is true only while the USDT presenter is active.
        popMenu.show(mContractRootFragmentIvMenu!!, mContractRootPresenter == mUsdtPresenter, mContractRootPresenter!!.flagPair)
    }

    private fun selectPair() {
        // Opens pair selection with the current flagPair and the account-type flag.
        QuavovexRouter.getQuavovexMarketService().startTradeCoinOption(requireContext(), mContractRootPresenter!!.flagPair, 222, getmAccountType().flag)
    }

    private fun switchFragment(page: Int) {
        // page indexes fragmentList, so it must be 0 or 1 as filled in initData.
        FragmentHelper.switchFragment(childFragmentManager, fragmentList, page, R.id.fl_c_content)
    }

    /**
     * Builds up to six steps in a fixed order. The trade-pair step is always added and needs
     * ll_trade_pair in the layout. Each other step is added only when the current fragment and
     * that view are non-null, so a null current fragment yields a single entry.
     */
    fun getGuideList(): List<SpotGuideManager.GuidPageBean> {
        val current = getCurrentFragment()
        listData.clear()
        current?.run {
            transView?.run {
                listData.add(SpotGuideManager.GuidPageBean(this, this@ContractV3Fragment.getString(R.string.tip_guide_contract_trade_1), 4, 4))
            }
        }

        listData.add(SpotGuideManager.GuidPageBean(view?.findViewById<View>(R.id.ll_trade_pair)!!, getString(R.string.tip_guide_contract_trade_2), 4, 4))

        current?.run {
            levelView?.run {
                listData.add(SpotGuideManager.GuidPageBean(this, this@ContractV3Fragment.getString(R.string.tip_guide_contract_trade_3), 4, 7))
            }
        }

        current?.run {
            tradeView?.run {
                listData.add(SpotGuideManager.GuidPageBean(this, this@ContractV3Fragment.getString(R.string.tip_guide_contract_trade_4), 3, 6))
            }
        }

        current?.run {
            lLFilterView?.run {
                listData.add(SpotGuideManager.GuidPageBean(this, this@ContractV3Fragment.getString(R.string.tip_guide_contract_trade_5), 3, 3))
            }
        }

        current?.run {
            closeView?.run {
                listData.add(SpotGuideManager.GuidPageBean(this, this@ContractV3Fragment.getString(R.string.tip_guide_contract_trade_6), 4, 7))
            }
        }

        return listData
    }

    private fun onChartsFragmentVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            mTradeChartsFragment?.resume()
        } else {
            mTradeChartsFragment?.pause()
        }
    }

    /**
     * Keeps mIsHidden for the on-screen check. When shown on the charts tab, only the charts
     * fragment resumes and the root fragment is not notified. Otherwise the root fragment gets the
     * change only if it is added.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsHidden = hidden
        if (!hidden) {
            if (view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.isSelectedChartsTab() == true) {
                onChartsFragmentVisibilityChanged(true)
            } else {
                mContractRootPresenter?.rootFragment?.run {
                    if (this.isAdded) {
                        onHiddenChanged(hidden)
                    }
                }
                tradeKline?.refresh()
            }
        } else {
            onChartsFragmentVisibilityChanged(false)
            mContractRootPresenter?.rootFragment?.run {
                if (this.isAdded) {
                    onHiddenChanged(hidden)
                }
            }
        }
    }

    /**
     * The presenter always gets the scroll flag, while the charts fragment hears of it only when
     * the source view is a ViewPager.
     */
    fun setScroll(view: View, scroll: Boolean) {
        mContractRootPresenter?.updateScroll(scroll)
        if (view is ViewPager) {
            mTradeChartsFragment?.onScrollStateChanged(scroll)
        }
    }

    /**
     * Passes the source page through to the active presenter's root fragment.
     */
    override fun setTrackFromPage(fromPage: ShenCeUtils.TrackPage?) {
        super.setTrackFromPage(fromPage)
        mContractRootPresenter?.rootFragment?.setTrackFromPage(fromPage)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mContractRootPresenter?.mView?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Clears the resumed flag so pending k-line refreshes count as off screen.
     */
    override fun onPause() {
        super.onPause()
        mIsResume = false
        onChartsFragmentVisibilityChanged(false)
    }

    /**
     * Mirrors onResume: the charts tab resumes the charts fragment, and the trade tab refreshes
     * the k-line and schedules the guide check.
     */
    override fun onVisible() {
        super.onVisible()
        if (view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.isSelectedChartsTab() == true) {
            onChartsFragmentVisibilityChanged(true)
        } else {
            tradeKline?.refresh()
            view?.findViewById<FrameLayout>(R.id.tab_bar_trade_charts)?.postDelayed({
                judgeShowGuideNotify()
            }, 200)
        }
    }

    private fun judgeShowGuideNotify() {
        // Proceeds only when both visibility checks pass and the charts tab is not selected.
        if (!isVisible || !isVisible()) {
            return
        }
        if (view?.findViewById<TradeChartsTabBarWidget>(R.id.tab_bar_trade_charts)?.isSelectedChartsTab() == true) {
            return
        }

        // 显示新手引导
        var showContractTradeGuideNotifyCount = SharedStatusUtils.getShowContractTradeGuideNotifyCount()
        // Shown at most once per process by the companion flag, and only while the stored count is
        // below 1. The count is stored before showing, so from 0 it becomes 1 and the notice never
        // returns on later launches.
        if (!sIsShownContractTradeGuideNotify && showContractTradeGuideNotifyCount < 1) {
            sIsShownContractTradeGuideNotify = true
            sIsShowingContractTradeGuideNotify = true
            showContractTradeGuideNotifyCount++
            SharedStatusUtils.setShowContractTradeGuideNotifyCount(showContractTradeGuideNotifyCount)
            showGuideNotify(mContractRootFragmentIvMenu!!)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        onChartsFragmentVisibilityChanged(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    interface Refresh {
        fun refresh()
    }

    companion object {
        val key_isusdt = "isUsdt"
        /**
         * Companion state shared by every instance in the process.
         */
        var sIsShowingContractTradeGuideNotify = false
        var sIsShownContractTradeGuideNotify = false

        /**
         * Stores the margin choice under key_isusdt for initData to read.
         */
        fun instance(isUsdt: Boolean): ContractV3Fragment = ContractV3Fragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(key_isusdt, isUsdt)
            arguments = bundle
        }
    }
}
