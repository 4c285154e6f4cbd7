package com.quavovex.www.quavovex_library.model;

/** A v3 answer: {"state", "msg", "result"}. */
public class BaseModelBeanV3<T> extends BaseErrorBeanV3 {
    public T result;

    public T getResult() {
        return result;
    }
}
