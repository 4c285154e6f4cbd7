/*
 * Unbinds the account's phone. The stored account's phone and country are handed to the voice code
 * widget. On submit, the phone and the typed code go to the captcha step through
 * UnBindPhoneMapConsumer. submitUnbind takes the captcha result as a map, posts everything to
 * "user/unbindPhone", and on success shows a toast and closes.
 */
package com.quavovex.www.module_quavovex_account.ui.unbindphone;

import android.os.Bundle;
import android.widget.EditText;

import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.widget.account.PhoneVoiceVerifyWidget;

import java.util.HashMap;
import java.util.Map;

import app.account.unbind.UnBindPhoneMapConsumer;

/** Unbinds the account's phone with a code sent to it (by a voice call), after the captcha. */
public class UnBindPhoneActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_unbind_phone;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Account account = getAccount();
        LoginParams loginParams = new LoginParams();
        // The widget receives only the phone and country, taken from the stored account.
        loginParams.phone = account.getPhone();
        loginParams.country = account.getCountry();
        ((PhoneVoiceVerifyWidget) v(R.id.tv_voice_code)).setLoginParams(loginParams);
        EditText code = v(R.id.et_code);
        v(R.id.tv_submit, v -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", loginParams.phone);
            // The code is read at tap time, before the captcha starts, so edits made while the
            // captcha is open are not sent.
            QuavovexRouter.getQuavovexAccount().initGeetest(this, new UnBindPhoneMapConsumer(this, params, code.getText().toString()));
        });
    }

    @SuppressWarnings("unchecked")
    public static void submitUnbind(UnBindPhoneActivity activity, HashMap params, String code, Map captcha) {
        // The captcha entries are merged first and then code is put. A captcha key named "code" is
        // therefore replaced by the typed code, while a captcha "phone" key would replace the
        // account's phone.
        params.putAll(captcha);
        params.put("code", code);
        // The request is composed with the activity's lifecycle binding, so its callbacks are
        // bound to the activity's lifecycle.
        RxHttp.v1User("user/unbindPhone", (Map<String, Object>) params).compose(activity.bindToLifecycle()).subscribe(json -> {
            // The success toast and finish run only when ErrorUtils.filterError accepts the parsed
            // reply. Otherwise the screen stays open.
            if (ErrorUtils.filterError(GsonUtils.toBean(json.toString(), BaseModelBean.class))) {
                ToastUtils.showShort(R.string.account_unbind_phone_done);
                activity.finish();
            }
        }, ErrorUtils::onFailure);
    }
}
