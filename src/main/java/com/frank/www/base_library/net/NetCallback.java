package com.frank.www.base_library.net;

import com.frank.www.base_library.net.bean.ResponseError;
import com.trello.rxlifecycle2.LifecycleTransformer;

/** The answer of a BaseRequestModel request, on the main thread. */
public interface NetCallback<T> {
    void onSuc(T result);

    /** @return true when the error was handled here; otherwise its message is shown. */
    boolean onFail(ResponseError error);

    /** Ends the request with a screen's life; null for none. */
    default LifecycleTransformer<?> bindLifecycle() {
        return null;
    }
}
