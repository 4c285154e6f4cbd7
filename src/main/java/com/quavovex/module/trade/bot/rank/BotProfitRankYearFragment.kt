/*
 * The yearly ranking page: it declares the same rank list layout as the profit ranking page,
 * titled with the yearly rank string.
 */
package com.quavovex.module.trade.bot.rank

import android.os.Bundle
import android.view.View
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication
import com.quavovex.www.quavovex_library.base.lazy.LazyFragment

/** A page of the bot ranking tab. */
class BotProfitRankYearFragment : LazyFragment() {
    override val layoutId = R.layout.btr_fragment_bot_rank_list

    init {
        // Resolved through the application instance at construction, before the fragment has a
        // context, so the pager title is there up front.
        titleName = QuavovexBaseApplication.getInstance().getString(R.string.btr_bot_profit_year_rank)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }
}
