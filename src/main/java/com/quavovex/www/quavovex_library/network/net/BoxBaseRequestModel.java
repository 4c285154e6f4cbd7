/*
 * Sends the params to the path as a v3 POST on an I/O thread. On the main thread, the callback
 * then gets either the result parsed as T or an ApiException. netFinal runs after either outcome.
 */
package com.quavovex.www.quavovex_library.network.net;

import android.content.Context;

import com.frank.www.base_library.net.ApiException;
import com.frank.www.base_library.net.NetCallback;
import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.network.NetworkUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A v3 request to one path whose result is read as T, the type argument of the (anonymous)
 * subclass: {@code new BoxBaseRequestModel<Bean>(context, path) {}}.
 */
public abstract class BoxBaseRequestModel<T> {
    private final Context mContext;
    private final String mPath;
    /**
     * The runtime class must directly extend a parameterized BoxBaseRequestModel; otherwise the
     * ParameterizedType cast in the constructor throws.
     */
    private final Type mType;

    public BoxBaseRequestModel(Context context, String path) {
        mContext = context;
        mPath = path;
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void request(Map<String, Object> params, NetCallback<? super T> callback) {
        NetworkUtils.getRequestService(mPath).postV3(mPath, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(callback::netFinal)
                .subscribe(answer -> {
                    // A missing state counts as 0, which means success; for example
                    // {"state":3,"msg":"x"} gives ApiException(3, "x").
                    int state = answer.has("state") ? answer.get("state").getAsInt() : 0;
                    if (state != 0) {
                        callback.netError(new ApiException(state, answer.get("msg").getAsString()));
                    } else {
                        T result = GsonUtils.getGson().fromJson(answer.get("result"), mType);
                        callback.onSuccess(result);
                    }
                }, e -> callback.netError(new ApiException(-1, mContext.getString(R.string.net_error))));
    }
}
