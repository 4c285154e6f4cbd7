/*
 * Runs a captcha check in two steps: startFlow fetches the challenge parameters from the server,
 * then the captcha SDK shows the puzzle with them. On success the three answer fields are stored
 * in toServiceMap and listener is told, while failures of either step go to loadFail. The caller
 * then copies the answer into its own request through getToServiceMap or addGtParam, and calls
 * onDestroy to drop a pending fetch.
 */
package com.quavovex.www.module_quavovex_account.manager;

import android.content.Context;

import com.geetest.sdk.GeetestCaptcha;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The captcha flow: the challenge is fetched from "captcha/gt", solved by the captcha SDK, and its
 * answer kept for the request that the captcha guards (getToServiceMap / addGtParam).
 */
public class GT3GeetestManagerV2 {
    private final Context context;
    private Function0<Unit> listener;
    private Function1<String, Unit> loadFail;
    private Function1<String, Unit> loadSuccess;
    private final Map<String, String> toServiceMap = new HashMap<>();
    private Disposable disposable;

    public GT3GeetestManagerV2(Context context) {
        this.context = context;
    }

    public GT3GeetestManagerV2(Context context, Function0<Unit> listener) {
        this(context);
        this.listener = listener;
    }

    public void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    public void setLoadFail(Function1<String, Unit> loadFail) {
        this.loadFail = loadFail;
    }

    public void setLoadSuccess(Function1<String, Unit> loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public void startFlow() {
        // Clearing first means an answer from an earlier run never travels with a new one; until
        // this run succeeds the map is empty.
        toServiceMap.clear();
        // The challenge sits under result[0].result of the answer; a missing field throws inside
        // map and reaches the error handler.
        disposable = RxHttp.v1User("captcha/gt", new HashMap<String, Object>())
                .map(json -> json.getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("result"))
                .subscribe(this::onChallenge, e -> onLoadFail(String.valueOf(e.getMessage())));
    }

    private void onChallenge(JsonObject challenge) {
        GeetestCaptcha.verify(context, challenge.get("gt").getAsString(), challenge.get("challenge").getAsString(),
                new GeetestCaptcha.Listener() {
                    @Override
                    public void onSuccess(String challenge, String validate, String seccode) {
                        // loadSuccess runs before the fields are stored, so at that moment
                        // getToServiceMap still returns an empty map; listener runs after and sees
                        // all three.
                        if (loadSuccess != null) loadSuccess.invoke(challenge);
                        toServiceMap.put("geetest_challenge", challenge);
                        toServiceMap.put("geetest_validate", validate);
                        toServiceMap.put("geetest_seccode", seccode);
                        if (listener != null) listener.invoke();
                    }

                    @Override
                    public void onFailure(String error) {
                        onLoadFail(error);
                    }
                });
    }

    private void onLoadFail(String error) {
        if (loadFail != null) loadFail.invoke(error);
    }

    /** The captcha's answer for the guarded request. */
    public Map<String, String> getToServiceMap() {
        // A copy, so callers cannot change the stored answer.
        return new HashMap<>(toServiceMap);
    }

    public void addGtParam(Map<String, Object> params) {
        params.putAll(toServiceMap);
    }

    public void changeDialogLayout() {
    }

    public void onDestroy() {
        if (disposable != null) disposable.dispose();
    }
}
