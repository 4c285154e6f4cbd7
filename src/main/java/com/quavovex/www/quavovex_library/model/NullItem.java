package com.quavovex.www.quavovex_library.model;

/** The one row of an empty list; it shows its tip. */
public class NullItem {
    public String mTip;
}
