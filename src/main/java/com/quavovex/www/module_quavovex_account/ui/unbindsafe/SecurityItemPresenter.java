package com.quavovex.www.module_quavovex_account.ui.unbindsafe;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.quavovex.www.quavovex_library.model.BaseModelBeanV3;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.security.ApplyListFunction;
import app.account.security.CheckAccountFunction;
import app.account.security.PostVerifyAddressFunction;
import app.account.security.RemoveVerifyFunction;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/** The requests of unbinding lost security items; an answer's error state shows its message. */
public class SecurityItemPresenter {
    private static final Type LIST = new TypeToken<BaseModelBeanV3<List<Map<String, String>>>>() {
    }.getType();
    private static final Type ONE = new TypeToken<BaseModelBeanV3<Map<String, String>>>() {
    }.getType();

    /** Each answer's check: an error state shows its message; the answer goes on either way. */
    public static void checkAnswer(BaseModelBeanV3<?> bean) {
        ErrorUtils.filterError(bean);
    }

    @SuppressWarnings("unchecked")
    private static <T> Observable<BaseModelBeanV3<T>> post(String path, Map<String, ?> params, Type type, Function check) {
        return RxHttpV3.userPostV3("security/" + path, params)
                .map(json -> (BaseModelBeanV3<T>) check.apply(GsonUtils.getGson().fromJson(json, type)));
    }

    /** The user's applications: applyId, key, status ("upload" awaits the photo, "review"). */
    public static Observable<BaseModelBeanV3<List<Map<String, String>>>> applyList() {
        return post("applyList", new HashMap<>(), LIST, ApplyListFunction.INSTANCE);
    }

    /** The security items the account may unbind: type and name. */
    public static Observable<BaseModelBeanV3<List<Map<String, String>>>> checkAccount() {
        return post("checkAccount", new HashMap<>(), LIST, CheckAccountFunction.INSTANCE);
    }

    /** Applies to unbind the items (types joined by ","), with the key of a verification of that type; gives applyId and key. */
    public static Observable<BaseModelBeanV3<Map<String, String>>> removeVerifyByCustomer(String types, String verifyKey, Integer verifyType) {
        Map<String, Object> params = new HashMap<>();
        params.put("types", types);
        params.put("key", verifyKey);
        params.put("verify_type", verifyType);
        return post("removeVerify", params, ONE, RemoveVerifyFunction.INSTANCE);
    }

    /** Hands in the uploaded photo of the application, which then goes in for review. */
    public static Observable<BaseModelBeanV3<Map<String, String>>> postVerifyAddress(String applyId, String key, String image) {
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        params.put("key", key);
        params.put("image", image);
        return post("postVerifyAddress", params, ONE, PostVerifyAddressFunction.INSTANCE);
    }
}
