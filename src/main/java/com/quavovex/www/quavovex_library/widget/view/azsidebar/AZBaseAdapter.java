package com.quavovex.www.quavovex_library.widget.view.azsidebar;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/** A list whose AZItemEntity rows are grouped by their sort letter (other rows are passed over). */
public class AZBaseAdapter<T> extends MultiItemTypeAdapter<T> {

    public AZBaseAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /** The sort letter of a row, or null for a row that is not an AZItemEntity. */
    public String getSortLetters(int position) {
        Object item = getDatas().get(position);
        return item instanceof AZItemEntity ? ((AZItemEntity<?>) item).getSortLetters() : null;
    }

    /** The position of the first row under the letter, -1 when none is. */
    public int getSortLettersFirstPosition(String letter) {
        for (int i = 0; i < getDatas().size(); i++) {
            if (letter != null && letter.equals(getSortLetters(i))) {
                return i;
            }
        }
        return -1;
    }
}
