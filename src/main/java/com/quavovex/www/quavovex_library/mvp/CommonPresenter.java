/*
 * Runs one v1 user command through RxHttp.v1User, tied to the view's lifecycle by bindLifecycle.
 * It turns the JSON answer into a call of suc or failed on the view. A thrown error always reports
 * the generic net_error text, and a throwable that is not an Exception is wrapped in one.
 */
package com.quavovex.www.quavovex_library.mvp;

import com.frank.www.base_library.application.BaseApplication;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.Map;

/** Sends one v1 user command (e.g. "user/setTpwdPeriod") and tells the view its result or error. */
public class CommonPresenter {
    private final CommonConstract.View mView;

    public CommonPresenter(CommonConstract.View view) {
        mView = view;
    }

    public void request(Map<String, Object> request, String method) {
        RxHttp.v1User(method, request)
                .compose(mView.<JsonObject>bindLifecycle())
                .subscribe(answer -> {
                    // An error counts only when "error" is a JSON object; a JSON null or an absent
                    // key falls to the result branch. An empty or missing msg is replaced by the
                    // net_error text.
                    if (answer.has("error") && answer.get("error").isJsonObject()) {
                        JsonObject error = answer.getAsJsonObject("error");
                        String msg = error.has("msg") ? error.get("msg").getAsString() : "";
                        mView.failed(request, method, null, msg.isEmpty() ? netError() : msg);
                    } else {
                        JsonObject result = answer.getAsJsonArray("result").get(0).getAsJsonObject();
                        // Passes result[0].result as JSON text. For example,
                        // {"result":[{"result":true}]} gives "true", a string value keeps its
                        // quotes, and an absent key gives "null".
                        mView.suc(request, method, String.valueOf(result.get("result")));
                    }
                }, throwable -> mView.failed(request, method,
                        throwable instanceof Exception ? (Exception) throwable : new Exception(throwable), netError()));
    }

    private static String netError() {
        return BaseApplication.getContext().getString(R.string.net_error);
    }
}
