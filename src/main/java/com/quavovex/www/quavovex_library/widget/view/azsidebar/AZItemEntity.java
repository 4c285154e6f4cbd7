/*
 * Holds a value of any type together with two sort strings for an A–Z sidebar list, all set and
 * read through plain accessors.
 */
package com.quavovex.www.quavovex_library.widget.view.azsidebar;

import com.quavovex.www.quavovex_library.alias.IAliasSymbol;

public class AZItemEntity<T> implements IAliasSymbol {
    private String mSortLetters;
    private String mSortName;
    private T mValue;

    @Override
    public String getAliasSymbol() {
        // Passes through the value's alias symbol when the value provides one; otherwise,
        // including for a null value, it returns null.
        if (mValue instanceof IAliasSymbol) {
            return ((IAliasSymbol) mValue).getAliasSymbol();
        }
        return null;
    }

    public String getSortLetters() {
        return mSortLetters;
    }

    public String getSortName() {
        return mSortName;
    }

    public T getValue() {
        return mValue;
    }

    public void setSortLetters(String mSortLetters) {
        this.mSortLetters = mSortLetters;
    }

    public void setSortName(String mSortName) {
        this.mSortName = mSortName;
    }

    public void setValue(T mValue) {
        this.mValue = mValue;
    }
}
