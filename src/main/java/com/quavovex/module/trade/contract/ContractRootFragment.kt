/*
 * Hosts two ContractV3Fragment pages in a ViewPager linked to a tab layout, and reports analytics
 * page show and close events for whichever page is current. initData fills fragmentList: index 0
 * is the instance(true) page and index 1 is the instance(false) page. initViews then wires that
 * list into the pager and the menu button, and resolves any selection that selectToken stored
 * before the view existed. A ContractPushModel callback drives the push message bar. It keeps the
 * shared visibility flag in step with the bar and posts ContractMsgBarVisibilityChangeEvent
 * whenever that flag changes.
 */
package com.quavovex.module.trade.contract

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract.model.ContractPushModel
import com.quavovex.module.trade.widget.TradeChartsTabBarWidget
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.eventbus.ContractMsgBarVisibilityChangeEvent
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils
import com.quavovex.www.quavovex_library.type.TradeEnumType
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.quavovex.www.quavovex_library.utils.adapter.CommPageAdapter
import com.quavovex.www.quavovex_library.utils.adapter.CommPageChangeListener
import com.frank.www.base_library.utils.CollectionUtils
import com.frank.www.base_library.utils.ui.ScreenUtils
import kotlinx.android.synthetic.main.btr_fragment_c_root_new.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class ContractRootFragment : RxBaseFragment() {
    companion object {
        /**
         * Page indices match the order in which initData adds the pages to fragmentList.
         */
        private const val page_u = 0
        private const val page_coin = 1

        /**
         * Lives in the companion, so one value is shared by every instance. It is true only while
         * the push bar is shown, and each change is followed by a
         * ContractMsgBarVisibilityChangeEvent.
         */
        var gContractMsgBarIsVisibility = false
    }

    var mContractPushModel: ContractPushModel? = null
    /**
     * The page index before the latest selection. onPageSelected compares it with the new index to
     * know which page to report closed and which to report shown.
     */
    private var mLastItemIndex = page_u
    val fragmentList = mutableListOf<ContractV3Fragment>()
    /**
     * A value of -1 means no pending selection. Any other value is an account type from
     * selectToken that initViews still has to apply.
     */
    var accountType = -1

    override fun initToolbar() {

    }

    override fun getLayoutId(): Int = R.layout.btr_fragment_c_root_new

    private val barRun: Runnable by lazy {
        object : Runnable {
            override fun run() {
            }
        }
    }

    /**
     * Tells each page whether the ViewPager is moving, so pages can react while a swipe is in
     * progress.
     */
    private fun updateScroll(view: View, isScroll: Boolean) {
        fragmentList.forEach {
            if (it is ContractV3Fragment)
                it.setScroll(view, isScroll)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        gContractMsgBarIsVisibility = false
        // Top padding equal to the status bar height keeps the content below the status bar.
        slide_cl_c_root.setPadding(0,ScreenUtils.getStatusBarHeight(context),0,0)
        slide_cl_c_root.setExtraTopHeight(TradeChartsTabBarWidget.gTabBarHeight)
        slide_cl_c_root.setAnimationDuration(200)
        iv_coin_menu.setOnClickListener {
            // Relies on tab positions matching fragmentList indices, which setupWithViewPager
            // gives because tabs are built from the pager's adapter.
            fragmentList[tab_layout.selectedTabPosition].showMenu()
        }
        fragmentList.forEach {
            it.mContractRootFragmentIvMenu = iv_coin_menu
        }
        tab_layout.setupWithViewPager(vp_trade)
        // A limit of 3 is more than the two pages, so neither page is destroyed when it goes off
        // screen.
        vp_trade.offscreenPageLimit = 3
        vp_trade.adapter = CommPageAdapter(childFragmentManager, fragmentList)
        vp_trade.addOnPageChangeListener(CommPageChangeListener().apply {
            // Only SCROLL_STATE_IDLE clears the flag; dragging and settling both count as
            // scrolling.
            setOnPageScrollStateChanged {
                if (it == ViewPager.SCROLL_STATE_IDLE) {
                    updateScroll(vp_trade, false)
                } else {
                    updateScroll(vp_trade, true)
                }
            }
            setOnPageSelected {
                judgeShowGuideNotify()
                // Only moves between the two pages are reported. For example, if getSelectSymbol
                // returns "BTC" and getSelectCurrency returns "USD", the pair sent for the coin
                // page is "5BTC_USD".
                if (mLastItemIndex == page_u && it == page_coin) { //U 永续
                    ShenCeUtils.trackPageClose(ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE)
                    val map = HashMap<String, String>()
                    val at = TradeEnumType.AccountType.CONTRACT_COIN
                    val symbol = getSelectSymbol(at)
                    val currency = getSelectCurrency(at)
                    map["pair"] = "5" + symbol + "_" + currency
                    ShenCeUtils.trackPageShow(fragmentList[page_coin].trackFromPage,ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE,map)
                } else if (mLastItemIndex == page_coin && it == page_u) { //币 永续
                    ShenCeUtils.trackPageClose(ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE)
                    val map = HashMap<String, String>()
                    val at = TradeEnumType.AccountType.CONTRACT
                    val symbol = getSelectSymbol(at)
                    val currency = getSelectCurrency(at)
                    map["pair"] = "4" + symbol + "_" + currency
                    ShenCeUtils.trackPageShow(fragmentList[page_u].trackFromPage,ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE,map)
                }
                // Updated after the tracking calls, because those calls need the previous value.
                mLastItemIndex = it
            }
        })
        // Set before the pending selection is applied, so any later selectToken call switches the
        // pager directly instead of storing the choice.
        isViewCreated = true
        // Applies a selection that selectToken stored while the view did not exist yet, then
        // clears it so it is applied only once.
        if (accountType != -1) {
            vp_trade.currentItem = getPosition(accountType)
            accountType = -1
        } else {
            vp_trade.currentItem = tab_layout.selectedTabPosition

        }



        // Closing the bar clears the shared flag and posts the event, as the empty-data path does.
        // It calls closeView on the model instead of destroy.
        img_msg_close.setOnClickListener {
            gContractMsgBarIsVisibility = false
            EventBus.getDefault().post(ContractMsgBarVisibilityChangeEvent())
            rl_push_msg.visibility = View.GONE
            mContractPushModel?.closeView()
        }


        // The callback makes no change to the bar while the trade guide notice is showing, or when
        // that notice has not been shown and its stored count is below 1. Otherwise an empty list
        // hides the bar and destroys the model, and a non-empty list shows the bar with that data.
        mContractPushModel = ContractPushModel({
            val mCount = SharedStatusUtils.getShowContractTradeGuideNotifyCount()

            if (!ContractV3Fragment.sIsShownContractTradeGuideNotify && mCount < 1) {
                return@ContractPushModel
            }
            if (ContractV3Fragment.sIsShowingContractTradeGuideNotify)
                return@ContractPushModel

            if (CollectionUtils.isEmpty(it)) {
                gContractMsgBarIsVisibility = false
                EventBus.getDefault().post(ContractMsgBarVisibilityChangeEvent())
                rl_push_msg.visibility = View.GONE
                mContractPushModel?.destroy()
            } else {
                gContractMsgBarIsVisibility = true
                EventBus.getDefault().post(ContractMsgBarVisibilityChangeEvent())
                rl_push_msg.visibility = View.VISIBLE
                cbw_push.setData(it)
            }
        }, cbw_push)

        // Item clicks in the push bar are handed back to the model together with the current
        // context.
        cbw_push.setmCallback {
            mContractPushModel?.clickBean(context, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the push model together with the view that displays its data.
        mContractPushModel?.destroy()
    }


    private fun judgeShowGuideNotify() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Guards the index lookup below in case the pages have not been added yet.
        if (CollectionUtils.isEmpty(fragmentList)) {
            return
        }
        val item = fragmentList[tab_layout.selectedTabPosition]
        // The hidden state is forwarded only to the current page, and only if it is attached.
        if (item.isAdded) {
            item.onHiddenChanged(hidden)
        }
        if (!hidden) {
            // Fetches push data again each time the fragment becomes visible.
            mContractPushModel?.requestData()
        }

        if (!hidden) {
            val map = HashMap<String, String>()
            val at = if (tab_layout.selectedTabPosition == page_u) {
                TradeEnumType.AccountType.CONTRACT
            } else {
                TradeEnumType.AccountType.CONTRACT_COIN
            }
            val symbol = getSelectSymbol(at)
            val currency = getSelectCurrency(at)
            // The pair prefix is "4" for page_u and "5" for the coin page, matching the prefixes
            // used in onPageSelected.
            map["pair"] = (if (tab_layout.selectedTabPosition == page_u) "4" else "5") + symbol + "_" + currency
            val trackFromPage = fragmentList[tab_layout.selectedTabPosition].trackFromPage
            ShenCeUtils.trackPageShow(
                trackFromPage,
                if (tab_layout.selectedTabPosition == page_u) ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE
                else ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE,
                map
            )

        } else {
            ShenCeUtils.trackPageClose(
                if (tab_layout.selectedTabPosition == page_u) ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE
                else ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE
            )
        }
    }


    override fun onPause() {
        super.onPause()
        // When the fragment is hidden, onHiddenChanged has already reported the close, so pausing
        // does not report it a second time.
        if (!isHidden) {
            ShenCeUtils.trackPageClose(
                if (tab_layout.selectedTabPosition == page_u) ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE
                else ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE
            )
        }
    }

    override fun onResume() {
        super.onResume()
        judgeShowGuideNotify()
        // Mirrors the show branch of onHiddenChanged, so returning to the screen reports the
        // current page as shown again.
        if (!isHidden) {
            val map = HashMap<String, String>()
            val at = if (tab_layout.selectedTabPosition == page_u) {
                TradeEnumType.AccountType.CONTRACT
            } else {
                TradeEnumType.AccountType.CONTRACT_COIN
            }
            val symbol = getSelectSymbol(at)
            val currency = getSelectCurrency(at)
            map["pair"] = (if (tab_layout.selectedTabPosition == page_u) "4" else "5") + symbol + "_" + currency
            val trackFromPage = fragmentList[tab_layout.selectedTabPosition].trackFromPage
            ShenCeUtils.trackPageShow(
                trackFromPage,
                if (tab_layout.selectedTabPosition == page_u) ShenCeUtils.TrackPage.BASE_U_TRADE_PAGE
                else ShenCeUtils.TrackPage.BASE_COIN_TRADE_PAGE,
                map
            )

        }
    }

    /**
     * Maps an account type to a page index. A null result from select or any type other than
     * CONTRACT_COIN gives page_u.
     */
    fun getPosition(account: Int): Int {
        val type = TradeEnumType.AccountType.select(account)
            ?: return page_u
        return when (type) {
            AccountType.CONTRACT -> {
                page_u
            }
            AccountType.CONTRACT_COIN -> {
                page_coin
            }
            else -> {
                page_u
            }
        }
    }

    /**
     * The order of these adds fixes the page indices: the instance(true) page is page_u and the
     * instance(false) page is page_coin.
     */
    override fun initData() {
        val uTitle = getString(R.string.title_u_standard_perpetuity)
        fragmentList.add(ContractV3Fragment.instance(true).apply {
            setTitleName(uTitle)
        })
        val coinTitle = getString(R.string.lab_contract_base_coin)
        val contractFragment = ContractV3Fragment.instance(false).apply {
            setTitleName(coinTitle)
        }
        fragmentList.add(contractFragment)
    }

    /**
     * Before the view exists, this only stores select for initViews to apply. Afterwards it sets
     * the source page on the target page and switches the pager without animation. If the index
     * changes, the switch fires onPageSelected, which reports the tracking events. Finally the
     * pending value is cleared.
     */
    fun selectToken(fromPage: ShenCeUtils.TrackPage, select: Int) {
        this.accountType = select
        if (!isViewCreated) return
        val type = TradeEnumType.AccountType.select(select)
            ?: return
        when (type) {
            AccountType.CONTRACT -> {
                val page = page_u
                fragmentList[page].trackFromPage = fromPage
                vp_trade?.setCurrentItem(page, false)
            }
            AccountType.CONTRACT_COIN -> {
                val page = page_coin
                fragmentList[page].trackFromPage = fromPage
                vp_trade?.setCurrentItem(page, false)
            }
            else -> {}
        }
        this.accountType = -1
    }

    fun selectToken(select: Int) {
        // Same as the two-argument version, but with UNKNOWN_PAGE as the source page for tracking.
        selectToken(ShenCeUtils.TrackPage.UNKNOWN_PAGE, select)
    }
}
