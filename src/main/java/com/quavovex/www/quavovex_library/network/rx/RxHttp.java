package com.quavovex.www.quavovex_library.network.rx;

import com.google.gson.JsonObject;
import com.quavovex.www.quavovex_library.network.NetworkUtils;
import com.quavovex.www.quavovex_library.network.RequestParms;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * v1 requests: one command each, sent on an I/O thread, the answer
 * ({"result":[{"cmd","result"}]} or {"error":{...}}) delivered on the main thread.
 */
public class RxHttp {

    public static Observable<JsonObject> v1User(String cmd, Map<String, ?> params) {
        return onMain(NetworkUtils.getRequestService("v1User").v1User(new RequestParms().addCmd(cmd, params).build()));
    }

    public static Observable<JsonObject> v1Strategy(String cmd, Map<String, ?> params) {
        return onMain(NetworkUtils.getRequestService("v1Strategy").v1Strategy(new RequestParms().addCmd(cmd, params).build()));
    }

    /** The licence of the ID-document scanner for a country; result.license. */
    public static Observable<JsonObject> getAuthLicense(String countryCode, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("country_code", countryCode);
        params.put("type", type);
        return v1User("kyc/getAuthLicense", params);
    }

    /** Hands in the uploaded document pictures; result.sign names the check that starts. */
    public static Observable<JsonObject> kycSaveCom(String countryCode, String identityFrontSide, String latestPhoto,
                                                    String identityOtherSide, int idType) {
        Map<String, Object> params = new HashMap<>();
        params.put("country_code", countryCode);
        params.put("identity_frond_side", identityFrontSide);
        params.put("latest_photo", latestPhoto);
        params.put("identity_other_side", identityOtherSide);
        params.put("id_type", idType);
        return v1User("kyc/saveCom", params);
    }

    /** The state of the check named by sign; result.code and result.real_name_id. */
    public static Observable<JsonObject> kycGetOcrInfo(String sign) {
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        return v1User("kyc/getOcrInfo", params);
    }

    /** Reports the domains that failed the speed test (";"-separated, errors in the same order); fire and forget. */
    public static void domainErrorReport(String urls, String errors) {
        Map<String, Object> params = new HashMap<>();
        params.put("urls", urls);
        params.put("errors", errors);
        NetworkUtils.getRequestService("domainErrorReport")
                .v1Public(new RequestParms().addCmd("domain/errorReport", params).build())
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> { }, Throwable::printStackTrace);
    }

    static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
