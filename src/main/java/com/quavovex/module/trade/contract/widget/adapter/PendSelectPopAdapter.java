/*
 * Holds the choices of a drop-down list in the platform's one-line item layout, each labelled by
 * toString, and carries the listener that PendSelectPopup calls with the tapped item.
 */
package com.quavovex.module.trade.contract.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The choices of a PendSelectPopup, each shown by its toString(). */
public class PendSelectPopAdapter<T> extends ArrayAdapter<T> {
    public interface OnSelect<T> {
        void onSelect(T item);
    }

    public final OnSelect<T> onSelect;

    public PendSelectPopAdapter(Context context, List<T> list, OnSelect<T> onSelect) {
        super(context, android.R.layout.simple_list_item_1, list);
        this.onSelect = onSelect;
    }
}
