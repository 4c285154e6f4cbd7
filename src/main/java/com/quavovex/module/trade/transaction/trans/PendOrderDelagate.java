package com.quavovex.module.trade.transaction.trans;

import android.content.Context;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bean.PendOrderBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * A row of an open spot order of one order_type; its cancel button hands clickType and the id to
 * the list's PendingOnClickListener (none on a list of finished orders).
 */
public class PendOrderDelagate implements ItemViewDelegate<Object> {
    protected final Context mContext;
    private final PendingOnClickListener mListener;
    private final int orderType;
    private final int clickType;

    public PendOrderDelagate(Context context, PendingOnClickListener listener, int orderType, int clickType) {
        mContext = context;
        mListener = listener;
        this.orderType = orderType;
        this.clickType = clickType;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pend_order;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof PendOrderBean && ((PendOrderBean) item).order_type == orderType;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        PendOrderBean bean = (PendOrderBean) item;
        holder.setText(R.id.tv_pair, bean.pair.replace("_", "/"));
        holder.setText(R.id.tv_side, mContext.getString(isBuy(bean) ? R.string.trans_tab_buy : R.string.trans_tab_sell));
        holder.setTextColor(R.id.tv_side, mContext.getResources().getColor(isBuy(bean) ? R.color.trade_buy : R.color.trade_sell));
        holder.setText(R.id.tv_price, bean.price);
        holder.setText(R.id.tv_amount, bean.deal_amount + "/" + bean.amount);
        // Finished orders (a list without listener) have no cancel.
        holder.setVisible(R.id.tv_cancel, mListener != null);
        holder.setOnClickListener(R.id.tv_cancel, v -> mListener.click(clickType, bean.id, v));
    }

    /** Spot side 1 buys; of the contract sides, open long (1) and close short (4) buy. */
    static boolean isBuy(PendOrderBean bean) {
        return bean.order_side == 1 || bean.order_side == 4;
    }
}
