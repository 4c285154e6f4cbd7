/*
 * Draws an open U-margined order row like its parent, then shows the edit button, which opens
 * ModifyFutureOrderActivity for that order.
 */
package com.quavovex.module.trade.contract_u.item

import android.content.Context
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract.orders.ModifyFutureOrderActivity
import com.quavovex.module.trade.contract.widget.CoinCurrentPendAdapter
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean
import com.zhy.adapter.recyclerview.base.ViewHolder

/** A row of an open U-margined contract order; it can also be edited. */
class UCurrentPendAdapter(context: Context) : CoinCurrentPendAdapter(context) {
    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        super.convert(holder, item, position)
        // Made visible here because the parent's convert does not touch this button.
        holder.setVisible(R.id.tv_edit, true)
        holder.setOnClickListener(R.id.tv_edit) { ModifyFutureOrderActivity.start(mContext, item as BaseCoinOrderBean) }
    }
}
