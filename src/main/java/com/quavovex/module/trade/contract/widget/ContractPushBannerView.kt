/*
 * Stacks one text line per push message vertically. setData rebuilds every line, so each call
 * replaces the previous messages, and a null list clears the bar.
 */
package com.quavovex.module.trade.contract.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract.model.ContractPushBean

/** The contract screen's push bar: one line per message; a tap hands the message to the callback. */
class ContractPushBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var mCallback: ((ContractPushBean) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setmCallback(callback: (ContractPushBean) -> Unit) {
        mCallback = callback
    }

    fun setData(list: List<ContractPushBean>?) {
        removeAllViews()
        list?.forEach { bean ->
            addView(TextView(context).apply {
                text = bean.title
                setTextColor(resources.getColor(R.color.trade_text))
                // Reads mCallback at tap time, so a callback set after setData still takes effect.
                setOnClickListener { mCallback?.invoke(bean) }
            })
        }
    }
}
