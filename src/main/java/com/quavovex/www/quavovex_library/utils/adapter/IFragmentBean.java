package com.quavovex.www.quavovex_library.utils.adapter;

import androidx.fragment.app.Fragment;

/** A page of a tabbed pager: its fragment and its tab title. */
public interface IFragmentBean {
    Fragment getmFragment();

    String getmTitle();
}
