/*
 * Shows an adapter's choices as a focusable drop-down list under an anchor. The list, its white
 * background and its tap handling are set up once in the constructor, and a tap passes
 * adapter.getItem(position) to the adapter's onSelect.
 */
package com.quavovex.module.trade.contract.widget.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavovex.module.trade.contract.widget.adapter.PendSelectPopAdapter;

/** A drop-down list of choices under its anchor; a tap hands the item to the adapter's listener. */
public class PendSelectPopup extends PopupWindow {

    public <T> PendSelectPopup(Context context, PendSelectPopAdapter<T> adapter) {
        super(new ListView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView list = (ListView) getContentView();
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(adapter);
        // The window stays open after a tap; closing it is left to the listener.
        list.setOnItemClickListener((parent, view, position, id) -> adapter.onSelect.onSelect(adapter.getItem(position)));
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
