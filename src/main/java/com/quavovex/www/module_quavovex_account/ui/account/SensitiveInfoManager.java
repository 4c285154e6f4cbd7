/*
 * Changes whether sensitive figures show by posting "show" (1 or 0) to "user/setSensitive".
 * Opening first shows a verification dialog on subscription; its success callback is built with
 * the dialog and emitter, and onEyeOpenVerified sends the request with the verification key and
 * passes the single answer on. Closing sends the request at once.
 */
package com.quavovex.www.module_quavovex_account.ui.account;

import android.app.Activity;
import android.content.Context;

import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;

import java.util.HashMap;
import java.util.Map;

import app.account.sensitive.EyeOpenVerifiedCall;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Whether the account's sensitive figures (balances) show: opening the eye needs a second
 * verification, closing it does not ("user/setSensitive").
 */
public class SensitiveInfoManager {

    public static Observable<BaseModelBean> setEyeOpen(Context context) {
        return Observable.create(emitter -> {
            // context must be an Activity; otherwise the cast throws inside create, which RxJava
            // delivers to the subscriber as an error.
            CommonVerifyDialog dialog = new CommonVerifyDialog((Activity) context);
            dialog.setVerifySuccessListener(new EyeOpenVerifiedCall(dialog, emitter));
            dialog.setVerifyFailureListener(msg -> {
                dialog.dismiss();
                emitter.onError(new IllegalStateException(msg));
                return null;
            });
            // The dialog is built and shown anew on every subscription.
            dialog.show(-1, false, false, false, null);
        });
    }

    public static Observable<BaseModelBean> setEyeClose(Context context) {
        return request(0, null);
    }

    /** The second verification passed: the eye opens with its key. */
    public static void onEyeOpenVerified(CommonVerifyDialog dialog, ObservableEmitter<BaseModelBean> emitter, String key) {
        dialog.dismiss();
        request(1, key).subscribe(bean -> {
            emitter.onNext(bean);
            emitter.onComplete();
        }, emitter::onError);
    }

    private static Observable<BaseModelBean> request(int show, String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("show", show);
        // Closing passes no key, so only the open request carries one.
        if (key != null) params.put("key", key);
        return RxHttp.v1User("user/setSensitive", params).map(json -> GsonUtils.toBean(json.toString(), BaseModelBean.class));
    }
}
