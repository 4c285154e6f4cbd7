package com.frank.www.base_library.net;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.frank.www.base_library.net.bean.ResponseError;
import com.frank.www.base_library.toast.ToastUtils;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.network.OkHttpManager;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.trello.rxlifecycle2.LifecycleTransformer;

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
 * with the config's type, to onSuc; any other state, or a failed request, goes to onFail.
 */
public class RequestModel<T> extends BaseRequestModel<T, RequestConfig<T>> {

    public RequestModel(RequestConfig<T> config) {
        super(config);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes", "CheckResult"})
    public void request(Map<String, Object> params, NetCallback<T> callback) {
        ProgressDialog dialog = mConfig.mDialogType != 0 && mConfig.mContext instanceof Activity
                ? new ProgressDialog(mConfig.mContext) : null;
        if (dialog != null) {
            dialog.setCancelable(mConfig.mCanCancel);
            dialog.show();
        }
        Observable<JSONObject> answer = Observable.fromCallable(() -> call(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        LifecycleTransformer lifecycle = callback.bindLifecycle();
        if (lifecycle != null) {
            answer = answer.compose(lifecycle);
        }
        answer.doFinally(() -> {
            if (dialog != null) dialog.dismiss();
        }).subscribe(json -> {
            if (json.getIntValue("state") == 0) {
                callback.onSuc(json.getObject("result", mConfig.mTypeReference.getType()));
            } else {
                fail(callback, new ResponseError(json.getIntValue("state"), json.getString("msg")));
            }
        }, error -> fail(callback, new ResponseError(-1, error.getMessage())));
    }

    private static <T> void fail(NetCallback<T> callback, ResponseError error) {
        if (!callback.onFail(error)) {
            ToastUtils.show(error.msg);
        }
    }

    private JSONObject call(Map<String, Object> params) throws Exception {
        HttpUrl url = HttpUrl.get(DynamicDomain.getDynamicDomainHost() + mConfig.mUrl);
        Request.Builder request = new Request.Builder();
        if (mConfig.mRequestType == RequestConfig.Request_Type_Get) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(query.build()).get();
        } else {
            request.url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(params)));
        }
        try (Response response = OkHttpManager.getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            return JSON.parseObject(response.body().string());
        }
    }
}
