/*
 * Compares two AZItemEntity values in three steps: the "#" check, then the natural string order of
 * the letters, then the names.
 */
package com.quavovex.www.quavovex_library.widget.view.azsidebar;

import java.util.Comparator;

/** Orders by sort letter, "#" last, then by sort name. */
public class LettersComparator<T> implements Comparator<AZItemEntity<T>> {
    @Override
    public int compare(AZItemEntity<T> a, AZItemEntity<T> b) {
        boolean aOther = "#".equals(a.getSortLetters());
        boolean bOther = "#".equals(b.getSortLetters());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int byLetter = a.getSortLetters().compareTo(b.getSortLetters());
        // String.valueOf turns a null name into the text "null", so a null name sorts as that word
        // instead of throwing.
        return byLetter != 0 ? byLetter : String.valueOf(a.getSortName()).compareTo(String.valueOf(b.getSortName()));
    }
}
