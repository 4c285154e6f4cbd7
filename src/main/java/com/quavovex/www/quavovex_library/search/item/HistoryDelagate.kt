/*
 * Shows the search history as one adapter row. The item is a list of CoinModel that convert
 * renders as a nested, wrapping chip list of at most two lines. Each chip shows the coin's alias
 * symbol and icon and stores that symbol in its tag. All chips share one click listener.
 */
package com.quavovex.www.quavovex_library.search.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.alias.AliasManager
import com.quavovex.www.quavovex_library.db.CoinModel
import com.quavovex.www.quavovex_library.widget.coin.CoinImageView
import com.quavovex.www.quavovex_library.widget.view.recycleview.FlexboxLayoutManagerMaxLines
import com.frank.www.base_library.utils.PairUtils
import com.frank.www.base_library.view.recyclerview.SuperRecyclerView
import com.frank.www.base_library.view.recyclerview.SuperViewHolder
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 历史搜索item
 *
 */
open class HistoryDelagate(var mContext: Context, val listener: View.OnClickListener) : ItemViewDelegate<Any> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_search_history
    }

    /**
     * Only the first element's type is checked, and an empty list is rejected.
     */
    override fun isForViewType(item: Any?, position: Int): Boolean {
        return item is List<*> && item.size > 0 && item[0] is CoinModel
    }

    override fun convert(holder: ViewHolder, t: Any?, position: Int) {
        if (t !is List<*>) return

        val recyclerView = holder.getView<SuperRecyclerView>(R.id.recyclerView)
        // A new layout manager and holder factory are installed on every bind.
        val manager = FlexboxLayoutManagerMaxLines(mContext)
        manager.setMaxLine(2)// 最多2lines
        recyclerView.layoutManager = manager
        // Each chip holder is built by createHolder, with the nested recycler view as its parent.
        recyclerView.initView { parent -> createHolder(recyclerView, this, parent) }
        recyclerView.initData(t)
    }

    companion object {

        /**
         * Every chip gets the same listener, which can tell chips apart by the itemView tag set in
         * updateItem.
         */
        fun createHolder(superRecyclerView: SuperRecyclerView, delagate: HistoryDelagate, parent: ViewGroup?): SuperViewHolder<*> {
            val superViewHolder = HistoryCoinHolder(superRecyclerView)
            superViewHolder.itemView.setOnClickListener(delagate.listener)

            return superViewHolder
        }
    }

    class HistoryCoinHolder(parent: ViewGroup?) : SuperViewHolder<CoinModel>(parent, R.layout.item_searched_coin) {

        public override fun updateItem(t: CoinModel) {
            val coinSymbol = AliasManager.getAliasSymbol(t.coin_symbol)

            // The tag holds the alias symbol, not the CoinModel.
            itemView.tag = coinSymbol
            val coinName = itemView.findViewById<TextView>(R.id.coinTextView)
            coinName.text = coinSymbol

            // coin_logo_imageview
            val coinImageView = itemView.findViewById<CoinImageView>(R.id.coinImageView)
            // The icon is keyed by the symbol taken from slashPair, while the label uses the alias
            // of coin_symbol.
            val symbol = PairUtils.getSymbol(t.slashPair)
            coinImageView.initView(symbol)
        }
    }
}
