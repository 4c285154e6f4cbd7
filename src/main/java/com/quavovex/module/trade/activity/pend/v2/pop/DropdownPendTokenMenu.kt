/*
 * A full-width drop-down that edits a PendParamBean in place. showPopupWindow takes the bean and
 * an optional mask view, and bind rebuilds every row from that bean. Each radio choice writes
 * straight back into the bean. Reset clears side, days and pair and then rebinds. Confirm hands
 * the same bean object to mCallback and closes; any dismissal hides the mask. Because the caller's
 * object is edited directly, choices stick even when the menu is closed without confirm.
 * Subclasses hook coin taps and activity results.
 */
package com.quavovex.module.trade.activity.pend.v2.pop

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.pend.BasePendModel
import com.frank.www.base_library.base_interface.BaseCallback

/**
 * The filter drop-down of the order lists: side, account, time span and coin of a draft
 * PendParamBean; confirm hands the draft to mCallback.
 */
open class DropdownPendTokenMenu(val mActivity: Activity) : PopupWindow(mActivity) {
    var mCallback: BaseCallback<PendParamBean>? = null
    var mBean = PendParamBean()
    /**
     * Set on each show; the dismiss listener hides it, and a null mask is simply skipped.
     */
    private var mMask: View? = null
    /**
     * Inflated without a parent, so the window's width and height below decide the size.
     */
    val mRoot: View = LayoutInflater.from(mActivity).inflate(R.layout.pop_pend_filter, null)
    private val tvCoin: TextView = mRoot.findViewById(R.id.tv_coin)

    init {
        contentView = mRoot
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the window takes input focus and Back closes it.
        isFocusable = true
        setOnDismissListener { mMask?.visibility = View.GONE }
        mRoot.findViewById<View>(R.id.tv_reset).setOnClickListener {
            // reset picks the first side entry and sets days to 0; the account choice is left as
            // it was.
            mBean.reset()
            mBean.setPair("", "")
            bind()
        }
        mRoot.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Passes the very object given to showPopupWindow, not a copy.
            mCallback?.callback(mBean)
            dismiss()
        }
        tvCoin.setOnClickListener { onCoinClick() }
    }

    open fun onCoinClick() {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun showPopupWindow(bean: PendParamBean, anchor: View?, mask: View?) {
        // Keeps the caller's object, so every change made in this menu lands in it directly.
        mBean = bean
        mMask = mask
        bind()
        mask?.visibility = View.VISIBLE
        showAsDropDown(anchor)
    }

    protected fun bind() {
        val all = mActivity.getString(R.string.bill_type_all)
        // Example: coin BTC with an empty currency shows "BTC/" followed by the all label. Both
        // empty show the all label alone.
        tvCoin.text = if (mBean.mCoin.isEmpty() && mBean.mCurrency.isEmpty()) all
        else mBean.mCoin.ifEmpty { all } + "/" + mBean.mCurrency.ifEmpty { all }
        fill(R.id.rg_side, mBean.sideList, mBean.sideBean) { mBean.sideBean = it }
        fill(R.id.rg_account, mBean.accountList, mBean.mAccountType) { mBean.mAccountType = it }
        // Spans of 0, 7, 30 and 90 days, with 0 labelled all. When isFilterTime is false the list
        // is empty and fill hides the time row.
        val spans = if (mBean.isFilterTime) listOf(0, 7, 30, 90).map {
            BasePendModel.FilterBean(if (it == 0) all else mActivity.getString(R.string.lab_last_days, it), it)
        } else emptyList()
        // Only a span equal to mBean.days is checked; a days value outside the four spans leaves
        // none checked.
        fill(R.id.rg_time, spans, spans.firstOrNull { it.type == mBean.days }) { mBean.days = it.type }
    }

    private fun fill(id: Int, items: List<BasePendModel.FilterBean>, checked: BasePendModel.FilterBean?,
                     onCheck: (BasePendModel.FilterBean) -> Unit) {
        val group = mRoot.findViewById<RadioGroup>(id)
        // The listener is removed first, so clearing and re-checking buttons does not fire onCheck
        // against a stale items list.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        // A row with one item or none is hidden, as it offers nothing to choose.
        group.visibility = if (items.size > 1) View.VISIBLE else View.GONE
        items.forEachIndexed { i, item ->
            val button = RadioButton(mActivity)
            // Ids start at 1 so that checkedId - 1 indexes items in the listener below.
            button.id = i + 1
            button.text = item.name
            group.addView(button)
            // Matching is by type code, so a different FilterBean object with the same code still
            // counts as checked.
            if (item.type == checked?.type) group.check(button.id)
        }
        // Set last, after the initial check, so building the row reports no choice.
        group.setOnCheckedChangeListener { _, checkedId -> onCheck(items[checkedId - 1]) }
    }
}
