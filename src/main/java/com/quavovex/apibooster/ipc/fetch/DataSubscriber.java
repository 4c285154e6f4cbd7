package com.quavovex.apibooster.ipc.fetch;

import com.quavovex.apibooster.ipc.callback.SubscribeDataCallback;
import com.quavovex.apibooster.ipc.param.subscribe.SubscribeDataParam;

/**
 * An app subscription: what it asks for and who receives it. Given to APIBooster.subscribeData and,
 * to end it, to unsubscribeData.
 */
public final class DataSubscriber {

    private final SubscribeDataParam mParam;
    private final SubscribeDataCallback<?> mCallback;

    public DataSubscriber(SubscribeDataParam param, SubscribeDataCallback<?> callback) {
        mParam = param;
        mCallback = callback;
    }

    public SubscribeDataParam getParam() {
        return mParam;
    }

    public SubscribeDataCallback<?> getCallback() {
        return mCallback;
    }
}
