/*
 * An item delegate that draws the placeholder row of an empty favourites list. It claims a single
 * marker item and fills the row's tip with the chart_null string, ignoring the item itself.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.market;

import android.content.Context;

import com.quavovex.www.module_quavovex_account.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** The single row of an empty favourites list. */
public class ConciseMarketFavNullDelegate implements ItemViewDelegate<Object> {
    private final Context mContext;

    public ConciseMarketFavNullDelegate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.account_item_concise_fav_null;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only an item equal to an empty String matches. A null item, or any other string, does
        // not.
        return "".equals(item);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        holder.setText(R.id.tv_null_tip, mContext.getString(R.string.chart_null));
    }
}
