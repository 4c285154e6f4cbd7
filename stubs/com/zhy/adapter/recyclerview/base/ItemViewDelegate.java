// Stand-in for base-rvadapter's ItemViewDelegate (com.zhy:base-rvadapter, not served on Maven Central).
package com.zhy.adapter.recyclerview.base;

/** One kind of row of a MultiItemTypeAdapter: its layout, which items it draws, and how. */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
