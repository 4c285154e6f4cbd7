/*
 * Serves a fixed list of lazy pages to a view pager by index, and uses each page's own titleName
 * as its tab title.
 */
package com.quavovex.module.trade.bot.rank

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavovex.www.quavovex_library.base.lazy.LazyFragment

/** The pages of the bot ranking tab. */
class BotRankPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<LazyFragment>) :
    FragmentPagerAdapter(fm) {
    /**
     * Returns the held instance rather than building one; an index outside the list throws.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = fragments[position].titleName
}
