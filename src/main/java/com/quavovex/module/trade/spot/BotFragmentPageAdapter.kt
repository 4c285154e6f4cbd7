/*
 * Serves a fixed list of fragments to a ViewPager by position; only the page shown is resumed, and
 * the others stay at most started.
 */
package com.quavovex.module.trade.spot

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The bot tab's pages, one fragment each. */
class BotFragmentPageAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
