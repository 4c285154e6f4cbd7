package com.quavovex.www.module_quavovex_account.ui.verifyidentify.upload;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.model.OSSKeyBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** Gets an upload key, stores a picture under it, and hands in the KYC data. */
public class UpLoadToMyServicePresenter {
    private final UpLoadToMyServiceContract.View view;

    public UpLoadToMyServicePresenter(UpLoadToMyServiceContract.View view) {
        this.view = view;
    }

    /** The first command's result, or null when the answer carries an error. */
    private static JsonObject result(JsonObject json) {
        JsonArray results = json.has("result") && json.get("result").isJsonArray() ? json.getAsJsonArray("result") : null;
        return results == null || results.size() == 0 ? null : results.get(0).getAsJsonObject().getAsJsonObject("result");
    }

    public void getServiceKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "kyc");
        RxHttp.v1User("upload/getKey", params).subscribe(json -> {
            JsonObject result = result(json);
            if (result == null) {
                view.getServiceKeyFailed();
                return;
            }
            OSSKeyBean bean = new OSSKeyBean();
            bean.setResult(new Gson().fromJson(result, OSSKeyBean.ResultBean.class));
            view.getServiceKeySuccess(bean);
        }, t -> view.getServiceKeyFailed());
    }

    public void upLoadPicToService(OSSKeyBean bean) {
        String key = bean.getResult().getObjectKey();
        Observable.fromCallable(() -> Base64.encodeToString(Files.readAllBytes(new File(bean.getResult().getFilePath()).toPath()), Base64.NO_WRAP))
                .flatMap(data -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("key", key);
                    params.put("data", data);
                    return RxHttp.v1User("upload/putObject", params);
                })
                .subscribe(json -> {
                    if (result(json) == null) {
                        view.uploadPicFailed(new Exception(json.toString()), key);
                    } else {
                        view.uploadPicSuc(key);
                    }
                }, t -> view.uploadPicFailed(t instanceof Exception ? (Exception) t : new Exception(t), key));
    }

    public void postAllParamToService(Map<String, Object> param) {
        RxHttp.v1User("kyc/saveInfo", param).subscribe(json -> view.callBackPostAllParamSuccess(json.toString()),
                t -> view.callBackPostAllParamFailed());
    }
}
