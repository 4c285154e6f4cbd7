package com.frank.www.base_library.net;

import android.content.Context;

/**
 * The outcome of one request: onSuccess with the result, or netError; netFinal after either.
 */
public abstract class NetCallback<T> {
    protected final Context mContext;

    public NetCallback(Context context) {
        mContext = context;
    }

    public abstract void onSuccess(T data);

    public void netError(ApiException e) {
    }

    public void netFinal() {
    }
}
