/*
 * Opens a two-page withdraw screen, but only after start has checked the caller's login, an
 * account permission and sub-account status, and has fetched the inner-transfer state from the
 * server. startReal then routes here with the coin details in a bundle. initViews copies those
 * values into public fields and builds page 0 as the withdraw fragment and page 1 as a transfer
 * fragment chosen by that state. It also links the tab layout and view pager in both directions.
 * Once the withdraw fragment reports its layout, a guide manager is built over its views and the
 * toolbar icons, and onNewIntent reloads the fields and refreshes the symbol-aware pages.
 */
package com.quavovex.module.fund.withdraw

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quavovex.module.fund.R
import com.quavovex.module.fund.bean.CheckTransferBean
import com.quavovex.module.fund.internal_transfer.InternalRecordActivity
import com.quavovex.module.fund.internal_transfer.InternalTransferFragment
import com.quavovex.module.fund.internal_transfer.TransferDisabledFragment
import com.quavovex.module.fund.internal_transfer.TransferStateFragment
import com.quavovex.module.fund.rowrecord.record.AddReduceActivity
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.dialog.ProgressDialog
import com.quavovex.www.quavovex_library.manager.AccountManager
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.utils.ActivityRouter
import com.quavovex.www.quavovex_library.utils.ShenCeUtils
import com.quavovex.www.quavovex_library.utils.UmengUtils
import com.quavovex.www.quavovex_library.utils.UsesPermissionUtils
import com.quavovex.www.quavovex_library.widget.ForbidDialog
import com.frank.www.base_library.utils.GsonUtils
import com.google.android.material.tabs.TabLayout
import java.util.Collections

@SuppressLint("CheckResult")
class WithdrawActivityV2 : RxBaseActivity() {

    /**
     * Pager pages in order: index 0 is withdraw and index 1 is transfer. The record icon, the
     * guide click and goNetWithdraw all rely on this order.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * One instance is both added to the pager and given the layout callback, so both must see the
     * same object.
     */
    val withdrawFragment: WithdrawFragment by lazy {
        WithdrawFragment()
    }

    /**
     * Assigned only inside the withdraw fragment's layout callback, so reading it before that
     * callback fires throws UninitializedPropertyAccessException.
     */
    lateinit var mWithdrawGuideManager:WithdrawGuideManager

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_v2
    }

    override fun getTrackPage(): ShenCeUtils.TrackPage {
        return ShenCeUtils.TrackPage.WITHDRAWAL_PAGE
    }

    fun goNetWithdraw() {
        // Selecting tab 0 also moves the pager, through the tab listener registered in initViews.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
    }

    override fun initData() {

    }

    override fun initToolBar() {
        setLightStutasBarStyle(R.color.bg_secondary)
    }

    /**
     * Filled from the launch bundle in initViews and replaced from each new intent in onNewIntent.
     */
    var coin_name: String? = null
    var coin_symbol: String? = null
    var symbolName: String? = null
    var totalBalance: String? = null
    var cnyValue: String? = null
    var balance: String? = null
    var freeze: String? = null
    var deposit_type : Int = 0
    var confirm_count : Int = 0

    @SuppressLint("CheckResult")
    override fun initViews(savedInstanceState: Bundle?) {
        // The "coinSymbol" key lands in coin_name, while "symbolName" carries the coinName
        // argument given to start.
        coin_name = savedInstanceState?.getString("coinSymbol")
        symbolName = savedInstanceState?.getString("symbolName")
        totalBalance = savedInstanceState?.getString("totalBalance")
        cnyValue = savedInstanceState?.getString("cnyValue")
        balance = savedInstanceState?.getString("balance")
        freeze = savedInstanceState?.getString("freeze")
        deposit_type = savedInstanceState?.getInt("deposit_type",0)!!
        // The "conform_count" spelling matches the key written by startReal and read again in
        // onNewIntent.
        confirm_count = savedInstanceState?.getInt("conform_count",0) ?: 0

        findViewById<ImageView>(R.id.recordImageView).setOnClickListener {
            // Page 0 opens add/reduce records for coin_name with confirm_count as text, and page 1
            // opens internal transfer records.
            if (findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                AddReduceActivity.launch(mContext, coin_name!!,confirm_count.toString(), 1)
            } else {
                InternalRecordActivity.launch(this, "")
            }
        }

        withdrawFragment.setTrackFromPage(mTrackFromPage)
        fragments.add(withdrawFragment)

        // Defaults to 0 when the extra is absent.
        var transferInnerState = intent.getIntExtra("transferInnerState", 0)
        // Sub-accounts always get the disabled page and state 2 gets the transfer form. Any other
        // state, for example 0, is passed to TransferStateFragment under "key_integer".
        val transferFragment: Fragment = if (account.isChildAccount) TransferDisabledFragment() //子账户
        else if (transferInnerState == 2) InternalTransferFragment() //转入转出
        else TransferStateFragment().apply {
            arguments = Bundle().apply {
                putInt("key_integer", transferInnerState)
            }
        }
        fragments.add(transferFragment)

        val pageAdapter = WithdrawPageAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.viewPager).adapter = pageAdapter
        // Pager swipes update the selected tab, and the tab listener below moves the pager on
        // taps, keeping the two in sync.
        findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabLayout)))
        // Equal to the layout's tab count, so every page stays in memory instead of being
        // recreated when tabs switch.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = findViewById<TabLayout>(R.id.tabLayout).tabCount
        findViewById<TabLayout>(R.id.tabLayout).isSmoothScrollingEnabled = true
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing false jumps straight to the page without the scroll animation.
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // The complete flag is ignored. Each time the callback fires, a new guide manager is built
        // and the menu click is rebound to it.
        withdrawFragment.OnGlobalLayoutCallback = { complete: Boolean ->
            mWithdrawGuideManager = WithdrawGuideManager(
                mContext,
                withdrawFragment.scroll_view,
                withdrawFragment.ll_coin_name,
                withdrawFragment.ll_tablayout,
                withdrawFragment.noAddressLayout,
                withdrawFragment.ll_account_amount,
                findViewById<ImageView>(R.id.recordImageView),
                findViewById<ImageView>(R.id.nav_menu_pop)
            )
            mWithdrawGuideManager.judgeShowGuideNotify(supportFragmentManager, findViewById<ImageView>(R.id.nav_menu_pop))

            findViewById<ImageView>(R.id.nav_menu_pop).setOnClickListener {
                // On the withdraw page the first guide step shows at once, because its target
                // views are already visible.
                if (findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
                    mWithdrawGuideManager.showGuideStep(supportFragmentManager, 0)
                } else {
                    // From the transfer page, the pager switches to page 0 first. The 100 ms post
                    // lets step 0 run after that switch instead of before it.
                    findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
                    findViewById<ViewPager>(R.id.viewPager).postDelayed({
                        mWithdrawGuideManager.showGuideStep(supportFragmentManager, 0)
                    }, 100L)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent leaves every field as it was.
        if (intent == null) return
        coin_name = intent.getStringExtra("coinSymbol")
        symbolName = intent.getStringExtra("symbolName")
        totalBalance = intent.getStringExtra("totalBalance")
        cnyValue = intent.getStringExtra("cnyValue")
        balance = intent.getStringExtra("balance")
        freeze = intent.getStringExtra("freeze")
        deposit_type = intent.getIntExtra("deposit_type",0)
        confirm_count = intent.getIntExtra("conform_count",0)
        // Only these two page types refresh. The transfer page type stays fixed because
        // transferInnerState is not read again here.
        for (fragment in fragments) {
            if (fragment is WithdrawFragment) {
                fragment.updateViewWithSymbol()
            } else if (fragment is InternalTransferFragment) {
                fragment.updateViewWithSymbol()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with trackPageShow in onResume, so each visible period is reported as one show and
        // one close.
        ShenCeUtils.trackPageClose(mTrackPage)
    }

    override fun onResume() {
        super.onResume()
        ShenCeUtils.trackPageShow(mTrackFromPage, mTrackPage)
    }

    companion object {
        fun start(
            context: Context,
            coinSymbol: String?,
            coinName: String?,
            totalBalance: String?,
            cnyValue: String?,
            balance: String?,
            freeze: String?,
            deposit_type:Int,
            conform_count:Int,
            fromPage: ShenCeUtils.TrackPage? = ShenCeUtils.TrackPage.UNKNOWN_PAGE
        ) {
            // Logged-out users are sent to login and the screen does not open.
            if (!com.quavovex.www.quavovex_library.manager.AccountManager.getInstance().isLogin) {
                QuavovexRouter.getQuavovexAccount().startLogin(context)
                return
            }

            val account = AccountManager.getInstance().account

            // When the permission check fails, start returns without opening anything.
            if (!UsesPermissionUtils.checkAccountPermission(context, 32)) {
                return
            }

            // Sub-accounts see a blocked dialog and never reach the server call.
            if (account.isChildAccount) {
                ForbidDialog.newInstance(context)
                    .setTitle(context.getString(R.string.toast_blocked_title))
                    .setContent(context.getString(R.string.tip_not_supported_for_subaccount))
                    .show()
                return
            } else {
                val dialog = ProgressDialog(context)
                dialog.show()
                // The response is parsed into CheckTransferBean and its state string is converted
                // to an int for startReal. doFinally dismisses the progress dialog on both success
                // and error.
                WithdrawPresenter.innerTransfer("checkInnerTransfer", Collections.emptyMap())
                    .map { t -> GsonUtils.toBean(t.toString(), CheckTransferBean::class.java) }
                    .doFinally {
                        dialog.dismiss()
                    }
                    .subscribe(
                        { t: CheckTransferBean ->
                            startReal(
                                context,
                                coinSymbol,
                                coinName,
                                totalBalance,
                                cnyValue,
                                balance,
                                freeze,
                                deposit_type,
                                conform_count,
                                fromPage ?: ShenCeUtils.TrackPage.UNKNOWN_PAGE,
                                t.state.toInt()
                            )
                        }, {
                            // On failure the screen is not opened.
                            ErrorUtils.onFailure2(it)
                        }
                    )
            }
        }

        private fun startReal(
            context: Context, coinSymbol: String?, coinName: String?, totalBalance: String?, cnyValue: String?, balance: String?, freeze: String?,deposit_type:Int,conform_count:Int, fromPage: ShenCeUtils.TrackPage,
            transferInnerState: Int
        ) {
            UmengUtils.OnEvent("ymtj_txym_234213421")
            // These keys must match the ones read in initViews and onNewIntent, because a mismatch
            // would leave the fields null or 0.
            val bundle = Bundle()
            bundle.putString("coinSymbol", coinSymbol)
            bundle.putString("symbolName", coinName)
            bundle.putString("totalBalance", totalBalance)
            bundle.putString("cnyValue", cnyValue)
            bundle.putString("balance", balance)
            bundle.putString("freeze", freeze)
            bundle.putInt("deposit_type", deposit_type) //提币方式
            bundle.putInt("conform_count", conform_count) //提币确认数
            bundle.putSerializable("intent_track_from_page", fromPage)
            bundle.putInt("transferInnerState", transferInnerState)
            // Opens the activity with the bundle, where initViews picks up the coin fields and
            // "transferInnerState" selects the transfer page.
            ActivityRouter.router(context, WithdrawActivityV2::class.java, bundle)
        }
    }

}
