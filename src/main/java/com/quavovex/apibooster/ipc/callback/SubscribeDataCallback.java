package com.quavovex.apibooster.ipc.callback;

/**
 * Receives a subscription's data on the main thread.
 */
public interface SubscribeDataCallback<T> {
    void onSubscribedData(T data);
}
