package com.frank.www.base_library.net;

import java.util.Map;

/** One kind of request, made once from its config and sent again with each call's parameters. */
public abstract class BaseRequestModel<T, C extends RequestConfig<T>> {
    protected final C mConfig;

    protected BaseRequestModel(C config) {
        mConfig = config;
    }

    public abstract void request(Map<String, Object> params, NetCallback<T> callback);
}
