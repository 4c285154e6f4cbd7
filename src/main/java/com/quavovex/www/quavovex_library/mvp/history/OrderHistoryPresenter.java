/*
 * Each method sends one v1 user command through RxHttp, bound to the view's lifecycle, and the
 * shared request helper routes each answer either to the success callback, which parses it into a
 * bean, or to the failure callback.
 */
package com.quavovex.www.quavovex_library.mvp.history;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.model.OrderHistoryListBean;
import com.quavovex.www.quavovex_library.model.PendCancleBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Loads pages of filled orders and cancels an order (v1 commands) for an OrderHistoryContract.View;
 * an answer with an error goes to the failure callbacks with its message. A new page request drops
 * the answer of the one before it.
 */
public class OrderHistoryPresenter {
    private final OrderHistoryContract.View mView;
    /**
     * Only the latest page request is kept, so orderPend can drop it; cancel requests are not
     * tracked.
     */
    private Disposable mPageRequest;

    public OrderHistoryPresenter(OrderHistoryContract.View view) {
        mView = view;
    }

    public void orderPend(Map<String, Object> map) {
        // Disposing first keeps an older, slower page answer from reaching orderPendSuc after a
        // newer page was asked for.
        if (mPageRequest != null) {
            mPageRequest.dispose();
        }
        mPageRequest = request(RxHttp.v1User("orderpending/orderSuccessList", map),
                answer -> mView.orderPendSuc(GsonUtils.getGson().fromJson(answer, OrderHistoryListBean.class)),
                mView::orderPendFaild);
    }

    public void cancelTrade(Map<String, Object> map) {
        request(RxHttp.v1User("orderpending/cancelTrade", map),
                answer -> mView.cancelTradeSuc(GsonUtils.getGson().fromJson(answer, PendCancleBean.class)),
                mView::cancelTradeFaild);
    }

    private interface Failure {
        void fail(Exception e, String message);
    }

    /**
     * bindLifecycle returns a raw transformer, so items arrive as Object and are cast back to
     * JsonObject.
     */
    @SuppressWarnings("unchecked")
    private Disposable request(Observable<JsonObject> request, io.reactivex.functions.Consumer<JsonObject> success, Failure failure) {
        return request.compose(mView.bindLifecycle()).subscribe(answer -> {
            JsonObject json = (JsonObject) answer;
            if (json.has("error")) {
                // A v1 error answer passes a null exception and the server's error.msg.
                failure.fail(null, json.getAsJsonObject("error").get("msg").getAsString());
            } else {
                success.accept(json);
            }
        }, e -> failure.fail(new Exception((Throwable) e), ((Throwable) e).getMessage()));
    }
}
