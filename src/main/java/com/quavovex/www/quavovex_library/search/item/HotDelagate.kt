/*
 * Renders one hot-search row for a HotPresenter.ShowHotCoinBean, showing a rank number and a
 * market cell. updateView picks the QuavovexProduct for the pair type and uses it to build the
 * logo URL, symbol and currency text. It loads the logo with Glide. It then shows either the
 * listing time for new coins or the last price and percent change, coloured by sign. The row's tag
 * is the ResultBean, and every row shares the click listener passed in.
 */
package com.quavovex.www.quavovex_library.search.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.manager.KResManager
import com.quavovex.www.quavovex_library.model.MarketBean
import com.quavovex.www.quavovex_library.product.QuavovexProduct
import com.quavovex.www.quavovex_library.search.HotPresenter
import com.quavovex.www.quavovex_library.utils.DateUtils
import com.quavovex.www.quavovex_library.widget.AutoSizeTextView
import com.bumptech.glide.Glide
import com.frank.www.base_library.application.BaseApplication
import com.frank.www.base_library.utils.ui.ScreenUtils
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 热门搜索
 *
 */
class HotDelagate(
        var mContext: Context,
        val clickItem: View.OnClickListener
) : ItemViewDelegate<Any> {

    /**
     * Width available for the symbol text: the screen width minus 126dp, times 0.65. For example,
     * a 1080px screen at density 3 gives (1080 − 378) × 0.65 = 456.3px.
     */
    private val symbolTextParentWidth by lazy { (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 126f)) * 0.65f }
    /**
     * Preset sizes are read once, on first bind.
     */
    private val symbolTextPresetTextSizes by lazy { AutoSizeTextView.getDimensionArray(BaseApplication.getContext(), R.array.text_preset_size_max_17) }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_search_hot
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is HotPresenter.ShowHotCoinBean
    }

    override fun convert(holder: ViewHolder, t: Any?, position: Int) {
        if (t !is HotPresenter.ShowHotCoinBean) return

        val bean = t
        updateView(holder, bean.bean)
        holder.setVisible(R.id.item_tv_num, true)
        holder.setText(R.id.item_tv_num, bean.index.toString())
        // Indices below 4, such as 1 to 3, use the tag colour, and all other indices use the
        // primary text colour.
        if (bean.index < 4) {
            holder.setTextColor(R.id.item_tv_num, ContextCompat.getColor(mContext, R.color.tag))
        } else {
            holder.setTextColor(R.id.item_tv_num, ContextCompat.getColor(mContext, R.color.tc_primary))
        }
    }

    /**
     * 更新view
     */
    fun updateView(viewHolder: ViewHolder, resultBean: MarketBean.ResultBean) {
        val productType = resultBean.pair_type
        val quavovexProduct = QuavovexProduct.getInstance(productType)

        // logo
        val coinLogo = viewHolder.getView<ImageView>(R.id.item_coin_optionchild_coin_logo_tv)
        val logo = quavovexProduct.getCoinIconUrl(resultBean.slashPair)
        Glide.with(mContext)
                .load(logo)
                .placeholder(R.drawable.vector_token_placeholder)
                .into(coinLogo)

        // The click listener reads the ResultBean back from the tag.
        viewHolder.itemView.tag = resultBean// 绑定数据
        viewHolder.itemView.setOnClickListener(clickItem)

        // name
        val currencySymbol = resultBean.currency_symbol
        val coinSymbol = resultBean.coin_symbol
        val itemSymbol = quavovexProduct.getItemSymbol(coinSymbol, currencySymbol)
        viewHolder.setText(R.id.item_coin_option_child_coin_tv, itemSymbol)
        val itemCurrency = quavovexProduct.getItemCurrency(currencySymbol)
        viewHolder.setText(R.id.item_coin_option_child_currency_tv, itemCurrency)

        // For a new coin, the price slot shows onLineTime as "MM.dd HH:mm" and the percent slot
        // shows an open-trading label instead of a change value.
        if (resultBean.isNewCoin) {
            val lastStr = DateUtils.formatLong(resultBean.onLineTime, "MM.dd HH:mm")
            viewHolder.setText(R.id.item_coin_optionchild_price_tv, lastStr)
            viewHolder.setText(R.id.item_coin_option_child_percent_tv, mContext.getString(R.string.lab_open_trading))
            viewHolder.setTextColor(R.id.item_coin_option_child_percent_tv, ContextCompat.getColor(mContext, R.color.tc_secondary))
        } else {
            viewHolder.setText(R.id.item_coin_optionchild_price_tv, resultBean.last)
            viewHolder.setText(R.id.item_coin_option_child_percent_tv, resultBean.percent)
            val v = viewHolder.getView<View>(R.id.view)
            // The sign is judged by the text alone. "-1.20%" gets the fall colour and background,
            // while "0.00%" or "+3%" get the rise ones.
            if (resultBean.percent.contains("-")) {
                viewHolder.setTextColor(R.id.item_coin_option_child_percent_tv, KResManager.tcFallColor)
                v.setBackgroundResource(KResManager.fallResRadius2)
            } else {
                viewHolder.setTextColor(R.id.item_coin_option_child_percent_tv, KResManager.tcRiseColor)
                v.setBackgroundResource(KResManager.riseResRadius2)
            }
        }
        // Run after the symbol text is set, so the text is shrunk through the preset sizes until
        // it fits the computed width.
        AutoSizeTextView.setAutoSize(viewHolder.getView<TextView>(R.id.item_coin_option_child_coin_tv),
                symbolTextParentWidth, symbolTextPresetTextSizes)
    }
}
