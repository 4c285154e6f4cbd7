package com.frank.www.base_library.view.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a SuperRecyclerView: inflates its layout and shows one item in updateItem.
 */
public abstract class SuperViewHolder<T> extends RecyclerView.ViewHolder {

    public SuperViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    protected abstract void updateItem(T t);
}
