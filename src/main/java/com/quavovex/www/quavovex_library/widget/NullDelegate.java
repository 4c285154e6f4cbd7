/*
 * Item delegate that claims the rows holding a model.NullItem and shows each one's mTip as the tip
 * text.
 */
package com.quavovex.www.quavovex_library.widget;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.model.NullItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** Draws the NullItem row of an empty list: its tip. */
public class NullDelegate implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_null_delegate;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // This matches only model.NullItem, not the NullItem nested in EmptyDelegate.
        return item instanceof NullItem;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        holder.setText(R.id.tv_null_tip, ((NullItem) item).mTip);
    }
}
