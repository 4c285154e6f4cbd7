package com.quavovex.www.quavovex_library.widget;

/** Hears a pick in a SingleChoiceDialog: the tag of its bean and the index picked. */
public interface OnSingleChoiceItemClickListener {
    void OnSingleChoiceItemClick(Integer tag, int choice);
}
