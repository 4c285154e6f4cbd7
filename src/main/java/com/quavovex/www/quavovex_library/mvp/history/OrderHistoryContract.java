/*
 * The screen side of OrderHistoryPresenter: bindLifecycle ties its requests to the screen, and
 * each request reports back through a success or a failure callback.
 */
package com.quavovex.www.quavovex_library.mvp.history;

import com.quavovex.www.quavovex_library.model.OrderHistoryListBean;
import com.quavovex.www.quavovex_library.model.PendCancleBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface OrderHistoryContract {
    interface View {
        LifecycleTransformer bindLifecycle();

        void orderPendSuc(OrderHistoryListBean bean);

        void orderPendFaild(Exception e, String request);

        void cancelTradeSuc(PendCancleBean bean);

        void cancelTradeFaild(Exception e, String request);
    }
}
