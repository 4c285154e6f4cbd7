package com.quavovex.www.quavovex_library.mvp.upload;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.model.OSSKeyBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** Upload keys for pictures and their storage; an answer that carries an error fails the stream. */
public class UploadManger {
    static final String PUT_OBJECT = "upload/putObject";

    /** The first command's result. */
    private static JsonObject result(JsonObject json) throws IOException {
        JsonArray results = json.has("result") && json.get("result").isJsonArray() ? json.getAsJsonArray("result") : null;
        if (results == null || results.size() == 0) {
            throw new IOException(json.toString());
        }
        return results.get(0).getAsJsonObject().getAsJsonObject("result");
    }

    /** The key for a picture of the type (e.g. "kyc"): where its object key must start. */
    public static Observable<OSSKeyBean> getUploadKey(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return RxHttp.v1User("upload/getKey", params).map(json -> {
            OSSKeyBean bean = new OSSKeyBean();
            bean.setResult(new Gson().fromJson(result(json), OSSKeyBean.ResultBean.class));
            return bean;
        });
    }

    /** Stores the bean's file under its object key; gives the command. */
    public static Observable<String> putObject(OSSKeyBean bean) {
        String key = bean.getResult().getObjectKey();
        return Observable.fromCallable(() -> Base64.encodeToString(Files.readAllBytes(new File(bean.getResult().getFilePath()).toPath()), Base64.NO_WRAP))
                .flatMap(data -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("key", key);
                    params.put("data", data);
                    return RxHttp.v1User(PUT_OBJECT, params);
                })
                .map(json -> {
                    result(json);
                    return PUT_OBJECT;
                });
    }
}
