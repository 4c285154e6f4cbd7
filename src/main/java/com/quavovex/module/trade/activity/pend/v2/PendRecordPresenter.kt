/*
 * Groups three order-list fragments for one pair, pending type and flag, and also acts as a single
 * entry in a bottom chooser. The three fragments are created lazily, and each is given the same
 * pull listener. fList fills the shared list the first time it is read and returns that same list
 * on every later read. The chooser shows title as the entry's name and uses flag as its type.
 */
package com.quavovex.module.trade.activity.pend.v2

import app.account.verify.BottomChooseTexts
import com.quavovex.module.trade.activity.pend.PendindBatchFragment
import com.quavovex.module.trade.activity.pend.PendindHistoryFragmentNew
import com.quavovex.module.trade.transaction.pending.OrderHistoryListFragment
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.widget.BottomChooseDialog
import com.frank.www.base_library.base_interface.BaseCallback

open class PendRecordPresenter internal constructor(
    val mPair: String?, val pendType: Int = 0, val flag: Int, val title: String,
    val pullListener: BaseCallback<Boolean>) : BottomChooseDialog.IBean {

    /**
     * Nothing is built until this is first read, which usually happens through fList.
     */
    val current by lazy {
        PendindBatchFragment.getInstance(mPair, pendType, flag).apply {
            mPullListener = pullListener
        }
    }
    val history by lazy {
        PendindHistoryFragmentNew.getInstance(mPair, pendType, flag).apply {
            mPullListener = pullListener
        }
    }
    /**
     * This is open, so a subclass can supply a different third page, as long as it is an
     * RxBaseFragment.
     */
    open val success: RxBaseFragment by lazy {
        OrderHistoryListFragment.newInstance(mPair, flag).apply {
            setmPullListener(pullListener)
        }
    }
    val list: MutableList<RxBaseFragment> = mutableListOf()

    /**
     * The list is filled only when it is empty, in the order current, history, success. Later
     * reads reuse the same fragment instances rather than creating new ones.
     */
    val fList: List<RxBaseFragment>
        get() {
            if (list.isNotEmpty()) {
                return list
            }
            list.run {
                add(current)
                add(history)
                add(success)
            }
            return list
        }

    override fun getName(): String {
        return title
    }

    /**
     * The flag passed to the constructor doubles as the chooser type.
     */
    override fun getType(): Int {
        return flag
    }

    override fun getIcon(): String {
        return BottomChooseTexts.textOf(this)
    }
}
