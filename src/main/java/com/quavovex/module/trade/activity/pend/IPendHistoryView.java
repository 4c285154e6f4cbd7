/*
 * Lists the callbacks a BasePendPresenter needs: lifecycle binding for its requests, then redrawn
 * filter texts, a loading state and loaded pages.
 */
package com.quavovex.module.trade.activity.pend;

import com.quavovex.module.trade.bean.TradePageBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The order-record page a BasePendPresenter drives.
 */
public interface IPendHistoryView {
    <T> LifecycleTransformer<T> bindLifecycle();

    void updateFilterView(BasePendPresenter presenter);

    void updateListView(TradePageBean<Object> data);

    void showLoading();
}
