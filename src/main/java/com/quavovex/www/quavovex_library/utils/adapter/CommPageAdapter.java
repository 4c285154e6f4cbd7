/*
 * Feeds a FragmentPagerAdapter from a list of IFragmentBean pages: the page count is the list's
 * size, and each position's fragment and tab title come from the list element at that position.
 */
package com.quavovex.www.quavovex_library.utils.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** A pager of fragment pages, each giving its fragment and its tab title. */
public class CommPageAdapter extends FragmentPagerAdapter {
    /**
     * Held as given, so getCount and getItem read the list's current contents.
     */
    private final List<? extends IFragmentBean> pages;

    public CommPageAdapter(FragmentManager manager, List<? extends IFragmentBean> pages) {
        super(manager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getmFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getmTitle();
    }
}
