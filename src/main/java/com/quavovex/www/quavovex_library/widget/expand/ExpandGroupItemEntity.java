package com.quavovex.www.quavovex_library.widget.expand;

import java.util.List;

/** A group row of an expandable list: its parent item, its children, and whether it is open. */
public class ExpandGroupItemEntity<P, C> {
    private boolean isExpand;
    private P parent;
    private List<C> childList;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    public List<C> getChildList() {
        return childList;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList;
    }
}
