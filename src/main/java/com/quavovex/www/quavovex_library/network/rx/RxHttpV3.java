package com.quavovex.www.quavovex_library.network.rx;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3;
import com.quavovex.www.quavovex_library.network.NetworkUtils;

import java.util.Map;

import io.reactivex.Observable;

/**
 * v3 requests: the parameters as a JSON object, sent on an I/O thread, the answer
 * ({"state","msg","result"}) delivered on the main thread.
 */
public class RxHttpV3 {

    @SuppressWarnings("unchecked")
    private static Observable<JsonObject> postV3(String path, Map<String, ?> params) {
        return RxHttp.onMain(NetworkUtils.getRequestService(path).postV3(path, (Map<String, Object>) params));
    }

    /**
     * Flash exchange: action "coinList" (the coins offered) or "trade" (exchange at the quoted rate).
     * An answer with an error state shows its message and ends the stream without an item.
     */
    public static Observable<JsonObject> flashExchange(String action, Map<String, ?> params) {
        return postV3("v3/flash/" + action, params)
                .filter(answer -> ErrorUtils.filterError(GsonUtils.toBean(answer.toString(), BaseErrorBeanV3.class)));
    }

    /** The quote for originCoin to targetCoin, for originAmount or targetAmount: rate, amounts and limits. */
    public static Observable<JsonObject> flashExchangePreview(Map<String, ?> params) {
        return postV3("v3/flash/preview", params);
    }

    /** As flashExchangePreview, polled for the rate. */
    public static Observable<JsonObject> flashExchangeRate(Map<String, ?> params) {
        return postV3("v3/flash/rate", params);
    }

    /** Callers hand a raw Map, so the parameter is raw for the answer to keep its type. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Observable<JsonObject> bettorPostV3(String path, Map params) {
        return postV3("v3/bettor/" + path, params);
    }

    /** path begins with its area, e.g. "orderpending/getOrderPendingCount". */
    public static Observable<JsonObject> orderpendingPostV3(String path, Map<String, ?> params) {
        return postV3("v3/" + path, params);
    }

    /** The account's own paths, e.g. "security/applyList". */
    public static Observable<JsonObject> userPostV3(String path, Map<String, ?> params) {
        return postV3("v3/user/" + path, params);
    }

    public static Observable<JsonObject> spotPostV3(String path, Map<String, ?> params) {
        return postV3("v3/spot/" + path, params);
    }

    /** U-margined contracts. */
    public static Observable<JsonObject> cbuOrderPostV3(String path, Map<String, ?> params) {
        return postV3("v3/cbu/" + path, params);
    }

    /** Coin-margined contracts. */
    public static Observable<JsonObject> cbcOrderPostV3(String path, Map<String, ?> params) {
        return postV3("v3/cbc/" + path, params);
    }

    public static String orderpending_cancelorder_V3() {
        return "v3/orderpending/cancelOrder";
    }

    public static String orderpending_cancel_strategy_order() {
        return "v3/orderpending/cancelStrategyOrder";
    }

    public static String orderpending_cancel_margin() {
        return "v3/margin/orderpending/cancelOrder";
    }

    public static String cancel_plan_trade() {
        return "v3/orderpending/cancelPlanTrade";
    }
}
