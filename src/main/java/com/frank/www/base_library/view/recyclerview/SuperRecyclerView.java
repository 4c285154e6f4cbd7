/*
 * Shows a list of items through a built-in adapter. initView stores the factory that makes each
 * row's holder and attaches the adapter. initData copies the items into this view's own list. The
 * adapter then binds each row by passing its item to the holder's updateItem. Every row uses the
 * one holder kind, since the view type is ignored.
 */
package com.frank.www.base_library.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that brings its own adapter: initView gives how a row is made, initData the items,
 * one row each.
 */
public class SuperRecyclerView extends RecyclerView {

    /**
     * Own copy of the items, so later changes to the caller's list do not show here until initData
     * is called again.
     */
    private final List<Object> mDatas = new ArrayList<>();
    private HolderCreator mHolderCreator;

    public SuperRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must come before any row is made, since onCreateViewHolder calls the stored creator; items
     * already given to initData show once this adapter is attached.
     */
    public void initView(HolderCreator holderCreator) {
        mHolderCreator = holderCreator;
        setAdapter(new SuperAdapter());
    }

    /**
     * Replaces the items; null clears them.
     */
    public void initData(List<?> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes the holder of one row.
     */
    public interface HolderCreator {
        SuperViewHolder<?> createHolder(ViewGroup parent);
    }

    private class SuperAdapter extends Adapter<SuperViewHolder<?>> {
        @NonNull
        @Override
        public SuperViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mHolderCreator.createHolder(parent);
        }

        /**
         * The holder's item type must fit the items given to initData; a mismatch fails inside
         * updateItem at bind time, not here.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull SuperViewHolder<?> holder, int position) {
            ((SuperViewHolder<Object>) holder).updateItem(mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
}
