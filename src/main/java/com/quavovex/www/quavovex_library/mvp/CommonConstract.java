package com.quavovex.www.quavovex_library.mvp;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/** A screen or widget that sends one v1 command through CommonPresenter and hears how it went. */
public interface CommonConstract {

    interface View {
        /** Ends the request with the view's life. */
        <T> LifecycleTransformer<T> bindLifecycle();

        /** The command failed: fail is the message to show (the server's, or the network one). */
        void failed(Map<String, Object> request, String method, Exception e, String fail, String... show);

        /** The command's result as JSON text. */
        void suc(Map<String, Object> request, String method, String data, String... show);
    }
}
