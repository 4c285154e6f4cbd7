/*
 * Lets the withdraw coin picker reuse the generic coin header row. The delegate claims only the
 * picker's own header items and binds each one through the parent's bind, passing the header's
 * visibility flag and listener.
 */
package com.quavovex.module.fund.withdrawoption;

import com.quavovex.module.fund.rowcoinoption.ROWCoinHeaderDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/** The withdraw picker's history header, over its bare HeaderItemBean. */
public class WithdrawCoinHeaderDelegate extends ROWCoinHeaderDelegate {
    public WithdrawCoinHeaderDelegate(int type) {
        super(type);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof WithdrawCoinOptionActivity.HeaderItemBean;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        WithdrawCoinOptionActivity.HeaderItemBean bean = (WithdrawCoinOptionActivity.HeaderItemBean) item;
        bind(holder, bean.isVisibility, bean.listener);
    }
}
