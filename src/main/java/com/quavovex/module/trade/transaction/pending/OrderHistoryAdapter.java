/*
 * Binds each finished-order row: pair, side word and colour, average price and dealt/total amount;
 * a tap on the row goes to the OnClick set through setOnClickLisneter.
 */
package com.quavovex.module.trade.transaction.pending;

import android.content.Context;
import android.view.View;

import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex_library.model.OrderHistoryListBean.ResultBeanX.ResultBean.ItemsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** The rows of finished orders: pair, side, average price and dealt/total amount. */
public class OrderHistoryAdapter extends CommonAdapter<ItemsBean> {
    public interface OnClick {
        void onClick(View view, int position);
    }

    private OnClick mOnClick;

    public OrderHistoryAdapter(Context context, int layoutId, List<ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    public void setOnClickLisneter(OnClick onClick) {
        mOnClick = onClick;
    }

    @Override
    protected void convert(ViewHolder holder, ItemsBean bean, int position) {
        holder.setText(R.id.tv_pair, bean.pair.replace("_", "/"));
        // Only order_side 1 counts as a buy here; every other value, contract sides included,
        // shows the sell word and colour.
        holder.setText(R.id.tv_side, mContext.getString(bean.order_side == 1 ? R.string.trans_tab_buy : R.string.trans_tab_sell));
        holder.setTextColor(R.id.tv_side, mContext.getResources().getColor(bean.order_side == 1 ? R.color.trade_buy : R.color.trade_sell));
        holder.setText(R.id.tv_price, bean.price);
        // deal_amount "0.5" and amount "2" show as "0.5/2".
        holder.setText(R.id.tv_amount, bean.deal_amount + "/" + bean.amount);
        // The listener is set again on each bind and captures the position of that bind; with no
        // OnClick set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnClick != null) {
                mOnClick.onClick(v, position);
            }
        });
    }
}
