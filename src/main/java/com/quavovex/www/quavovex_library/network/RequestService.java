package com.quavovex.www.quavovex_library.network;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The exchange's API. v1 groups take a RequestParms body (commands) and answer
 * {"result":[{"cmd","result"}]} or {"error":{"code","msg"}}; v3 paths take the parameters as a
 * JSON object and answer {"state","msg","result"}, state 0 being success.
 */
public interface RequestService {
    @POST("v1/public")
    Observable<JsonObject> v1Public(@Body RequestBody body);

    @POST("v1/user")
    Observable<JsonObject> v1User(@Body RequestBody body);

    @POST("v1/strategy")
    Observable<JsonObject> v1Strategy(@Body RequestBody body);

    /** Places a U-margined contract order (with cancel_order_id: replaces that order). */
    @POST("v3/cbu/order/open")
    Observable<com.quavovex.www.quavovex_library.model.BaseErrorBeanV3> UContractOrder(@Body RequestBody body);
    /** The open coin-margined contract orders: {page, page_size, order_side, pair}. */
    @POST("v3/cbc/order/orderPendingList")
    Observable<com.quavovex.www.quavovex_library.model.BaseModelBeanV3<com.quavovex.www.quavovex_library.model.BaseCoinOrderPageBean>> baseCoinOrderList(@Body RequestBody body);
    /** Cancels a coin-margined contract order: {order_id}. */
    @POST("v3/cbc/order/cancelOrder")
    Observable<com.quavovex.www.quavovex_library.model.BaseModelBeanV3<Object>> baseCoinOrderCancel(@Body RequestBody body);
    @POST("v3/cbu/order/orderPendingList")
    Observable<com.quavovex.www.quavovex_library.model.BaseModelBeanV3<com.quavovex.www.quavovex_library.model.BaseCoinOrderPageBean>> UCoinOrderList(@Body RequestBody body);
    @POST("v3/cbu/order/cancelOrder")
    Observable<com.quavovex.www.quavovex_library.model.BaseModelBeanV3<Object>> UCoinOrderCancel(@Body RequestBody body);
    /** A v3 path, e.g. "v3/spot/order/cancelAllOrders". */
    @POST
    Observable<JsonObject> postV3(@Url String path, @Body Map<String, Object> params);
}
