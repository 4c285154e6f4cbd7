/*
 * Runs one blocking OkHttp call per request on Rx's IO threads and delivers the outcome on the
 * main thread. The path is resolved against DynamicDomain's current host.
 */
package com.frank.www.base_library.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.network.OkHttpManager;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the config's request to the API's domain (GET with the parameters in the query, or POST
 * with them as JSON) and reads the answer {"state","msg","result"}: state 0 gives the result, read
 * with the config's type, to onSuccess; any other state, or a failed request, goes to netError.
 */
public class RequestModel<T> extends BaseRequestModel<T, RequestConfig<T>> {

    public RequestModel(RequestConfig<T> config) {
        super(config);
    }

    @Override
    @SuppressWarnings("CheckResult")
    public void request(Map<String, Object> params, NetCallback<T> callback) {
        // fromCallable defers the network call until subscription; subscribeOn moves it to the IO
        // scheduler and observeOn brings the callbacks back to the main thread.
        Observable.fromCallable(() -> call(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(callback::netFinal)
                .subscribe(json -> {
                    // getIntValue reads a missing state as 0, so an answer without a state field
                    // counts as success.
                    if (json.getIntValue("state") == 0) {
                        // The result text is parsed a second time, with the config's
                        // TypeReference. A parse failure here, or an exception thrown by
                        // onSuccess, is routed by Rx to the error lambda.
                        callback.onSuccess(JSON.parseObject(json.getString("result"), mConfig.mTypeReference.getType()));
                    } else {
                        callback.netError(new ApiException(json.getIntValue("state"), json.getString("msg")));
                    }
                }, error -> callback.netError(new ApiException(-1, mConfig.mContext.getString(R.string.net_error))));
    }

    private JSONObject call(Map<String, Object> params) throws Exception {
        // A malformed host-plus-path makes HttpUrl.get throw, and that failure reaches netError
        // like any other.
        HttpUrl url = HttpUrl.get(DynamicDomain.getDynamicDomainHost() + mConfig.mUrl);
        Request.Builder request = new Request.Builder();
        // Any request type other than GET is sent as a JSON POST.
        if (mConfig.mRequestType == RequestConfig.Request_Type_Get) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns a null parameter value into the text "null".
                query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(query.build()).get();
        } else {
            request.url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(params)));
        }
        // try-with-resources closes the response on every path, which releases its connection.
        try (Response response = OkHttpManager.getClient().newCall(request.build()).execute()) {
            // A non-2xx status is turned into an exception, so its body is never parsed and
            // netError receives it.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            return JSON.parseObject(response.body().string());
        }
    }
}
