package com.quavovex.apibooster.ipc.data;

/**
 * One item of subscribed data.
 */
public final class DataSingleWrapper<T> {

    private final T mData;

    public DataSingleWrapper(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
