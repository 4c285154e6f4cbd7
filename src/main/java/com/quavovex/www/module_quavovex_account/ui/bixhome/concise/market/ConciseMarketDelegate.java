/*
 * An item delegate for a multi-type RecyclerView adapter. It claims items that are
 * MarketBean.ResultBean and binds each one to a row showing the slash-separated pair, the last
 * price and the percent change, as strings taken straight from the bean's getters.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.market;

import android.content.Context;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** A market row of the concise home lists: pair, last price and change. */
public class ConciseMarketDelegate implements ItemViewDelegate<Object> {
    private final Context mContext;

    public ConciseMarketDelegate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.account_item_concise_market;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any other item type, including the empty-list marker, is left for other delegates.
        return item instanceof MarketBean.ResultBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // The cast relies on the adapter calling convert only for items this delegate claimed in
        // isForViewType.
        MarketBean.ResultBean bean = (MarketBean.ResultBean) item;
        holder.setText(R.id.tv_pair, bean.getSlashPair());
        holder.setText(R.id.tv_last, bean.getLast());
        holder.setText(R.id.tv_percent, bean.getPercent());
    }
}
