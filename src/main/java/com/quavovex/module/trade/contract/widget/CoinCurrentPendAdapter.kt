/*
 * Draws open contract orders in a multi-type list. It claims only BaseCoinOrderBean items and
 * fills in pair, side, price and amount, colouring the side by direction. The cancel button
 * forwards the tapped view and the order to the listener from setOnClickListener; until one is
 * set, taps do nothing.
 */
package com.quavovex.module.trade.contract.widget

import android.content.Context
import android.view.View
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/** A row of an open contract order; its cancel button hands the view and the order to the listener. */
open class CoinCurrentPendAdapter(val mContext: Context) : ItemViewDelegate<Any> {
    private var mListener: ((View?, Any?) -> Unit)? = null

    fun setOnClickListener(listener: (View?, Any?) -> Unit) {
        mListener = listener
    }

    override fun getItemViewLayoutId() = R.layout.item_pend_order

    /**
     * Items of any other type are left to the other delegates of the same adapter.
     */
    override fun isForViewType(item: Any?, position: Int) = item is BaseCoinOrderBean

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        val bean = item as BaseCoinOrderBean
        holder.setText(R.id.tv_pair, bean.showPair)
        holder.setText(R.id.tv_side, mContext.getString(if (bean.isBuy) R.string.trans_tab_buy else R.string.trans_tab_sell))
        holder.setTextColor(R.id.tv_side, mContext.resources.getColor(if (bean.isBuy) R.color.trade_buy else R.color.trade_sell))
        holder.setText(R.id.tv_price, bean.price)
        holder.setText(R.id.tv_amount, bean.amount)
        // Rebound on every convert, so a recycled row cancels the order it currently shows.
        holder.setOnClickListener(R.id.tv_cancel) { mListener?.invoke(it, bean) }
    }
}
