package com.quavovex.module.fund.privatebank.concise

import android.content.Context
import com.quavovex.module.fund.R
import com.quavovex.module.fund.bean.ProductCommandBeanV2
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/** A product row: its name and yearly rate. */
class ConciseProductDelegate(val context: Context) : ItemViewDelegate<Any> {
    override fun getItemViewLayoutId() = R.layout.item_product_concise

    override fun isForViewType(item: Any?, position: Int) = item is ProductCommandBeanV2

    override fun convert(holder: ViewHolder, t: Any?, position: Int) {
        val product = t as ProductCommandBeanV2
        holder.setText(R.id.tv_product_name, product.name)
        holder.setText(R.id.tv_product_rate, context.getString(R.string.product_rate, product.rate))
    }
}
