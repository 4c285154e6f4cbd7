/*
 * Sets up a SuperRecyclerView from ProductTagConfig.INSTANCE, then gives it a
 * FlexboxLayoutManager, whose default row wrapping lets tag items flow onto new lines instead of
 * stacking in one column.
 */
package com.quavovex.module.fund.privatebank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.frank.www.base_library.view.recyclerview.SuperRecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;

@SuppressLint("CheckResult")
public class ProductTagGridWidget extends SuperRecyclerView {
    private final int spanCount = 5;


    public ProductTagGridWidget(@NonNull Context context) {
        this(context, null);
    }

    public ProductTagGridWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(ProductTagConfig.INSTANCE);

        // This runs after initView, so the Flexbox manager replaces any layout manager set before
        // it.
        this.setLayoutManager(new FlexboxLayoutManager(getContext()));
    }
}
