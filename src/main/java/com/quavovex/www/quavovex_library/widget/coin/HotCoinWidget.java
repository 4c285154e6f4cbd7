/*
 * Works like the history widget but without a line cap, and uses its own holder for
 * item_searched_coin rows. Binding stores the raw symbol as the row's tag, shows AliasManager's
 * alias text and sets the icon through CoinImageView. A tap passes the raw symbol, not the
 * displayed alias.
 */
package com.quavovex.www.quavovex_library.widget.coin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.view.recyclerview.SuperRecyclerView;
import com.frank.www.base_library.view.recyclerview.SuperViewHolder;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.widget.view.recycleview.FlexboxLayoutManagerMaxLines;

import app.account.verify.coin.HotCoinViewFunction;

/** The hot coins (symbols) as chips; a tap hands the symbol to the listener. */
public class HotCoinWidget extends SuperRecyclerView {

    public HotCoinWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Consumer<String> listener) {
        // No setMaxLine call here, so the number of chip lines is left to the manager's default.
        setLayoutManager(new FlexboxLayoutManagerMaxLines(getContext()));
        HotCoinViewFunction creator = new HotCoinViewFunction(listener);
        initView(parent -> (SuperViewHolder<?>) creator.apply(parent));
    }

    public static SuperViewHolder<?> createHolder(Consumer<String> listener, ViewGroup parent) {
        SuperViewHolder<String> holder = new SuperViewHolder<String>(parent, R.layout.item_searched_coin) {
            @Override
            protected void updateItem(String symbol) {
                // The tag keeps the raw symbol, so the click still returns it when the label shows
                // an alias.
                itemView.setTag(symbol);
                ((TextView) itemView.findViewById(R.id.coinTextView)).setText(AliasManager.getAliasSymbol(symbol));
                ((CoinImageView) itemView.findViewById(R.id.coinImageView)).initView(symbol);
            }
        };
        // The listener is attached once per holder and reads the tag at click time, so a recycled
        // row reports whichever symbol was bound to it last.
        holder.itemView.setOnClickListener(v -> listener.accept((String) v.getTag()));
        return holder;
    }
}
