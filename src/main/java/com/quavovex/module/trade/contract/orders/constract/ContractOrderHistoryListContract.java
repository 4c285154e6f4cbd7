/*
 * Declares what the contract order history view offers its presenter: a lifecycle binding for
 * requests, plus failure and success callbacks.
 */
package com.quavovex.module.trade.contract.orders.constract;

import com.quavovex.module.trade.contract.orders.bean.ContractOrderHistoryBean;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

/** The contract order history screen. */
public interface ContractOrderHistoryListContract {
    interface View {
        <M> LifecycleTransformer<M> bindLifecycle();

        void fail(BaseModelBean.Error error);

        void success(ContractOrderHistoryBean bean);
    }
}
