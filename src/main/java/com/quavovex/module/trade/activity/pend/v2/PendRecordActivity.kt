/*
 * Shows the spot order records as tabs. initViews builds a PendRecordPresenter for the spot
 * account, then fills the title, back button and tab labels from it. Each tab choice swaps the
 * matching fragment of fList into fl_record_content. The menu text's taps go to the presenter's
 * current page.
 */
package com.quavovex.module.trade.activity.pend.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.frank.www.base_library.helper.FragmentHelper
import com.google.android.material.tabs.TabLayout
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.type.TradeEnumType

/**
 * The spot account's order records: PendRecordPresenter's pages (open orders, history, filled) as
 * tabs; the title bar's menu text is handed to the open orders' page, which opens the filled orders.
 */
class PendRecordActivity : RxBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PendRecordActivity::class.java))
        }
    }

    /**
     * lateinit: it is only assigned in initViews, so any read before that throws.
     */
    lateinit var mRecord: PendRecordPresenter

    override fun getLayoutId() = R.layout.trade_activity_pend_record

    override fun initViews(savedInstanceState: Bundle) {
        // Built with the spot account's flag and tab label; the trailing lambda is empty, so that
        // callback does nothing on this screen.
        mRecord = PendRecordPresenter("", 2, TradeEnumType.AccountType.TOKEN.flag, getString(R.string.btr_tab_spot)) {}
        v<TextView>(R.id.nav_title).text = mRecord.title
        v<View>(R.id.nav_back) { finish() }
        // mRecord.current itself serves as the click listener, so the tap is handled by that page.
        v<TextView>(R.id.nav_menu_text).setOnClickListener(mRecord.current)
        val tabs = v<TabLayout>(R.id.tab_record)
        mRecord.fList.forEach { tabs.addTab(tabs.newTab().setText(it.titleName)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions equal fList indices because the tabs were added from fList in the
                // same order.
                FragmentHelper.switchFragment(supportFragmentManager, mRecord.fList, tab.position, R.id.fl_record_content)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Shown by hand because TabLayout selects the first tab while it is being added, before
        // the listener exists, so no onTabSelected comes for it.
        FragmentHelper.switchFragment(supportFragmentManager, mRecord.fList, 0, R.id.fl_record_content)
    }
}
