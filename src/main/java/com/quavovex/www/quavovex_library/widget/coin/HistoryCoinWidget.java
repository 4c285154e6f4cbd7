/*
 * initView gives the recycler a flexbox layout manager capped at two lines. It also installs a
 * holder factory that delegates to HistoryCoinViewFunction. createHolder builds
 * HistoryDelagate.HistoryCoinHolder rows whose click passes the row's tag to the listener.
 */
package com.quavovex.www.quavovex_library.widget.coin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.view.recyclerview.SuperRecyclerView;
import com.frank.www.base_library.view.recyclerview.SuperViewHolder;
import com.quavovex.www.quavovex_library.search.item.HistoryDelagate;
import com.quavovex.www.quavovex_library.widget.view.recycleview.FlexboxLayoutManagerMaxLines;

import app.account.verify.coin.HistoryCoinViewFunction;

/**
 * The coins searched before (CoinModel rows) as chips on at most two lines; a tap hands the
 * coin's symbol to the listener.
 */
public class HistoryCoinWidget extends SuperRecyclerView {

    public HistoryCoinWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Consumer<String> listener) {
        FlexboxLayoutManagerMaxLines manager = new FlexboxLayoutManagerMaxLines(getContext());
        manager.setMaxLine(2);
        setLayoutManager(manager);
        HistoryCoinViewFunction creator = new HistoryCoinViewFunction(listener);
        // The creator's result is cast to SuperViewHolder, so if it returns any other type the
        // cast fails when a row is created.
        initView(parent -> (SuperViewHolder<?>) creator.apply(parent));
    }

    public static SuperViewHolder<?> createHolder(Consumer<String> listener, ViewGroup parent) {
        SuperViewHolder<?> holder = new HistoryDelagate.HistoryCoinHolder(parent);
        // This expects the row's tag to hold the symbol string. It reads the tag at click time, so
        // a recycled row reports its latest symbol, and an untagged row passes null.
        holder.itemView.setOnClickListener(v -> listener.accept((String) v.getTag()));
        return holder;
    }
}
