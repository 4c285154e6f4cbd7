package com.quavovex.module.fund.privatebank.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import com.frank.www.base_library.view.recyclerview.SuperRecyclerView;
import com.frank.www.base_library.view.recyclerview.SuperViewHolder;
import com.quavovex.module.fund.R;

/** How ProductTagGridWidget makes a row: one tag (a String) as a small label. */
public enum ProductTagConfig implements SuperRecyclerView.HolderCreator {
    INSTANCE;

    @Override
    public SuperViewHolder<?> createHolder(ViewGroup parent) {
        return new SuperViewHolder<String>(parent, R.layout.bmf_item_product_tag) {
            @Override
            protected void updateItem(String tag) {
                ((TextView) itemView).setText(tag);
            }
        };
    }
}
